/*
 * Models one comment floor of a post, with its author and the replies nested under it as an array
 * of BbsCommentReplyInfo, so a comment and its replies arrive as one object tree.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 帖子的一条评论（楼层）和它下面的回复。
 */
public class BbsCommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String comment_content;
    /**
     * The creation time stays a string, exactly as received.
     */
    private String ctime;
    private ReaderInfo reader_info;
    /**
     * Null when the reply omits replies, so code that iterates over it must check for null before
     * reading its length.
     */
    private BbsCommentReplyInfo[] bbs_comment_reply_list;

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

    public BbsCommentReplyInfo[] getBbs_comment_reply_list() {
        return bbs_comment_reply_list;
    }

    public void setBbs_comment_reply_list(BbsCommentReplyInfo[] bbs_comment_reply_list) {
        this.bbs_comment_reply_list = bbs_comment_reply_list;
    }
}
