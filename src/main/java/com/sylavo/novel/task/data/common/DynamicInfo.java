/*
 * Serializable activity item that pairs a type string with three optional payload objects and a
 * book, each with a plain accessor.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 动态：dynamic_type 为 "tsukkomi"、"review" 或 "bbs"，对应的 *_info 有值。
 */
public class DynamicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dynamic_type;
    /**
     * Not checked against dynamic_type here; reading the payload of another kind returns whatever
     * was set, possibly null.
     */
    private TsukkomiInfo tsukkomi_info;
    private ReviewInfo review_info;
    private BbsInfo bbs_info;
    /**
     * Held beside the payload of any kind rather than inside it.
     */
    private BookInfo book_info;

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public TsukkomiInfo getTsukkomi_info() {
        return tsukkomi_info;
    }

    public void setTsukkomi_info(TsukkomiInfo tsukkomi_info) {
        this.tsukkomi_info = tsukkomi_info;
    }

    public ReviewInfo getReview_info() {
        return review_info;
    }

    public void setReview_info(ReviewInfo review_info) {
        this.review_info = review_info;
    }

    public BbsInfo getBbs_info() {
        return bbs_info;
    }

    public void setBbs_info(BbsInfo bbs_info) {
        this.bbs_info = bbs_info;
    }

    public BookInfo getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfo book_info) {
        this.book_info = book_info;
    }
}
