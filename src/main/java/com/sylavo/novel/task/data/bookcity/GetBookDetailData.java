/*
 * Detail reply for one book: the book, its shelf status for the reader, related books and the
 * uploader. These fields are filled on the object returned by getData(); on the outer envelope
 * they stay null.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

import java.io.Serializable;

public class GetBookDetailData extends BaseData<GetBookDetailData> {

    private static final long serialVersionUID = 1L;

    private BookInfo book_info;
    /** 1 表示在书架中 */
    private int is_inshelf;
    /** 同类书 */
    private BookInfo[] related_list;
    /** 上传者 */
    private ReaderInfo up_reader_info;

    public BookInfo getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfo book_info) {
        this.book_info = book_info;
    }

    public int getIs_inshelf() {
        return is_inshelf;
    }

    public void setIs_inshelf(int is_inshelf) {
        this.is_inshelf = is_inshelf;
    }

    public BookInfo[] getRelated_list() {
        return related_list;
    }

    public void setRelated_list(BookInfo[] related_list) {
        this.related_list = related_list;
    }

    public ReaderInfo getUp_reader_info() {
        return up_reader_info;
    }

    public void setUp_reader_info(ReaderInfo up_reader_info) {
        this.up_reader_info = up_reader_info;
    }
}
