/*
 * Serializable carousel entry: an int type, a cover string and three alternative target strings,
 * each with a plain accessor; nothing here ties the type to which target is filled.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书城轮播图的一项，carousel_type 决定点开书籍详情、网页还是书单。
 */
public class CarouselInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so it reads 0 when never set; check the target string the type selects for null
     * before using it.
     */
    private int carousel_type;
    private String carousel_cover;
    private String book_id;
    private String page_url;
    private String list_id;

    public int getCarousel_type() {
        return carousel_type;
    }

    public void setCarousel_type(int carousel_type) {
        this.carousel_type = carousel_type;
    }

    public String getCarousel_cover() {
        return carousel_cover;
    }

    public void setCarousel_cover(String carousel_cover) {
        this.carousel_cover = carousel_cover;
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

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }
}
