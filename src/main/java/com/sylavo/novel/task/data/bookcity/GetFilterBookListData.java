/*
 * Reply payload holding a list of books under book_list, null when the key is missing; it adds
 * nothing to BaseData but this array.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BookInfo;

import java.io.Serializable;

public class GetFilterBookListData extends BaseData<GetFilterBookListData> {

    private static final long serialVersionUID = 1L;

    private BookInfo[] book_list;

    public BookInfo[] getBook_list() {
        return book_list;
    }

    public void setBook_list(BookInfo[] book_list) {
        this.book_list = book_list;
    }
}
