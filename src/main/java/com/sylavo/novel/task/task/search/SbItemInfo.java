/*
 * Serializable search-list row: an int type and an optional BookInfo, with plain accessors.
 */
package com.sylavo.novel.task.task.search;

import com.sylavo.novel.task.data.common.BookInfo;

import java.io.Serializable;

/**
 * 搜索结果列表的一行：type 区分行的样式，书籍行带 bookInfo。
 */
public class SbItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Reads 0 when never set.
     */
    private int type;
    /**
     * Null unless set, so rows without a book must not be asked for book data.
     */
    private BookInfo bookInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
