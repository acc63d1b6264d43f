/*
 * Reply payload holding books as ShelfBookInfo entries rather than BookInfo; book_list is null
 * when the reply has no such key.
 */
package com.sylavo.novel.task.data.bookshelf;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ShelfBookInfo;

import java.io.Serializable;

public class GetShelfBookListData extends BaseData<GetShelfBookListData> {

    private static final long serialVersionUID = 1L;

    private ShelfBookInfo[] book_list;

    public ShelfBookInfo[] getBook_list() {
        return book_list;
    }

    public void setBook_list(ShelfBookInfo[] book_list) {
        this.book_list = book_list;
    }
}
