/*
 * Serializable shelf entry that wraps a BookInfo with update and purchase flags, two times as text
 * and a stored BookMark. getBook_Id reads the id through book_info, and getCacheBookMark uses that
 * id as an ACache key to prefer a cached bookmark over the stored one.
 */
package com.sylavo.novel.task.data.common;

import android.content.Context;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.utils.ACache;

import java.io.Serializable;

/**
 * 书架上的一本书（见 ShelfBookInfoDao 的 shelf_book_info 表）。
 */
public class ShelfBookInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private BookInfo book_info;
    /** 1 表示有更新未看 */
    private int is_update;
    /**
     * Text as received; no parsing here.
     */
    private String update_time;
    /** 1 表示已购买 */
    private int is_buy;
    private String mod_time;
    /** 存在库里的阅读位置 */
    private BookMark bookMark;

    public BookInfo getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfo book_info) {
        this.book_info = book_info;
    }

    public int getIs_update() {
        return is_update;
    }

    public void setIs_update(int is_update) {
        this.is_update = is_update;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getMod_time() {
        return mod_time;
    }

    public void setMod_time(String mod_time) {
        this.mod_time = mod_time;
    }

    public BookMark getBookMark() {
        return bookMark;
    }

    public void setBookMark(BookMark bookMark) {
        this.bookMark = bookMark;
    }

    public String getBook_Id() {
        // An entry without book_info yields null instead of throwing.
        return book_info == null ? null : book_info.getBook_id();
    }

    public int isIs_buy() {
        // Returns the same field as getIs_buy.
        return is_buy;
    }

    /**
     * 阅读页退出时把书签按 book_id 放进 ACache（见 ReaderViewModel.finish），这里先取它，没有再用库里的。
     */
    public BookMark getCacheBookMark(Context context) {
        String bookId = getBook_Id();
        // Without an id there is no cache key, so the stored bookMark is returned directly.
        if (bookId != null) {
            Object cached = ACache.get(context).getAsObject(bookId);
            // instanceof is false for null and for any other type, so a missing or mismatched
            // cache entry falls back to the stored bookMark, which may itself be null.
            if (cached instanceof BookMark) {
                return (BookMark) cached;
            }
        }
        return bookMark;
    }
}
