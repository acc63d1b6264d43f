/*
 * Models one reply under a comment: its text, a time string and two ReaderInfo objects,
 * reader_info and old_reader_info, the latter being the person replied to. Both readers are
 * nullable and set independently.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 帖子评论下的一条回复，old_reader_info 是被回复的人。
 */
public class BbsCommentReplyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String comment_id;
    private String reply_content;
    /**
     * ctime is text as sent, and no parsing happens here.
     */
    private String ctime;
    /**
     * Set independently of old_reader_info; either can be null if its key is missing.
     */
    private ReaderInfo reader_info;
    private ReaderInfo old_reader_info;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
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

    public ReaderInfo getOld_reader_info() {
        return old_reader_info;
    }

    public void setOld_reader_info(ReaderInfo old_reader_info) {
        this.old_reader_info = old_reader_info;
    }
}
