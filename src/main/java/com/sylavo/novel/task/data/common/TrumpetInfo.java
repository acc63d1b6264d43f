/*
 * Serializable trumpet entry: an int type, a text line and two alternative targets, book_id and
 * page_url, with plain accessors.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书城文字轮播（小喇叭）的一项，trumpet_type 决定点开书籍详情还是网页。
 */
public class TrumpetInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Reads 0 when never set; nothing here checks that the target the type points to is filled.
     */
    private int trumpet_type;
    private String introduce;
    private String book_id;
    private String page_url;

    public int getTrumpet_type() {
        return trumpet_type;
    }

    public void setTrumpet_type(int trumpet_type) {
        this.trumpet_type = trumpet_type;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
