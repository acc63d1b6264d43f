/*
 * Holds a search reply as two arrays of books, the matches and the guesses, filled by fastjson
 * through setters whose names match the JSON field names.
 */
package com.sylavo.novel.task.task.search;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BookInfo;

/**
 * Either array stays null when its field is absent from the reply.
 */
public class GetSearchBookListData extends BaseData<GetSearchBookListData>{

    /** 搜索结果 */
    private BookInfo[] search_book_list;

    /** 猜你喜欢 */
    private BookInfo[] your_book_list;

    public BookInfo[] getSearch_book_list() {
        return search_book_list;
    }

    public void setSearch_book_list(BookInfo[] search_book_list) {
        this.search_book_list = search_book_list;
    }

    public BookInfo[] getYour_book_list() {
        return your_book_list;
    }

    public void setYour_book_list(BookInfo[] your_book_list) {
        this.your_book_list = your_book_list;
    }
}
