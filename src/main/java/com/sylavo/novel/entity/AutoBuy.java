/*
 * Holds one auto_buy record: a book id and an int flag for whether the tip was already shown. The
 * flag defaults to 0 until set, and the class has no logic beyond getters and setters.
 */
package com.sylavo.novel.entity;

import java.io.Serializable;

/**
 * auto_buy 表的一行（见 AutoBuyDao）。
 */
public class AutoBuy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bookId;
    /** 1 表示已提示过 */
    private int isTips;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getIsTips() {
        return isTips;
    }

    public void setIsTips(int isTips) {
        this.isTips = isTips;
    }
}
