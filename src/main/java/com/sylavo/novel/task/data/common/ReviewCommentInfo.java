/*
 * Serializable comment on a review: id, text, time, the commenter as ReaderInfo and an array of
 * replies, with plain accessors; the reply array is stored and returned by reference.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书评的一条评论和它下面的回复。
 */
public class ReviewCommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String comment_content;
    private String ctime;
    /**
     * A nested ReaderInfo, so serializing a comment also serializes the commenter's profile.
     */
    private ReaderInfo reader_info;
    /**
     * Null when never set, and possibly empty; check both before indexing.
     */
    private ReviewCommentReplyInfo[] review_comment_reply_list;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }

    public ReviewCommentReplyInfo[] getReview_comment_reply_list() {
        return review_comment_reply_list;
    }

    public void setReview_comment_reply_list(ReviewCommentReplyInfo[] review_comment_reply_list) {
        this.review_comment_reply_list = review_comment_reply_list;
    }
}
