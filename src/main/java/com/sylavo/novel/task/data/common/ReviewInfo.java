/*
 * Serializable review with its book, author profile, vote flags and like, unlike and comment
 * counts, all with plain accessors. The two flag ints and three count ints are independent fields;
 * nothing here keeps a flag and its count in step, so code that changes a vote locally must update
 * both. Unset ints read 0, meaning no vote and zero counts.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书评。
 */
public class ReviewInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String review_id;
    private String review_content;
    private String ctime;
    private String book_id;
    private String book_name;
    /**
     * Serialized together with the review.
     */
    private ReaderInfo reader_info;
    /** 1 表示当前读者已赞 */
    private int is_like;
    /** 1 表示当前读者已踩 */
    private int is_unlike;
    /**
     * Example: if the reader likes a review whose like_amount is 4, a local update sets is_like to
     * 1 and this to 5; changing only one leaves them out of step.
     */
    private int like_amount;
    private int unlike_amount;
    /**
     * Counts comments without holding them.
     */
    private int comment_amount;

    public String getReview_id() {
        return review_id;
    }

    public void setReview_id(String review_id) {
        this.review_id = review_id;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_unlike() {
        return is_unlike;
    }

    public void setIs_unlike(int is_unlike) {
        this.is_unlike = is_unlike;
    }

    public int getLike_amount() {
        return like_amount;
    }

    public void setLike_amount(int like_amount) {
        this.like_amount = like_amount;
    }

    public int getUnlike_amount() {
        return unlike_amount;
    }

    public void setUnlike_amount(int unlike_amount) {
        this.unlike_amount = unlike_amount;
    }

    public int getComment_amount() {
        return comment_amount;
    }

    public void setComment_amount(int comment_amount) {
        this.comment_amount = comment_amount;
    }
}
