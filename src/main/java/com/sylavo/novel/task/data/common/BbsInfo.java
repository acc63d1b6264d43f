/*
 * Models one discussion post with its title, content, author, time string and engagement state,
 * made up of two per-reader flags and three counts. All fields are bound directly from the reply,
 * and the class does no checks between them.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 讨论区帖子。
 */
public class BbsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bbs_id;
    private String bbs_title;
    private String bbs_content;
    private String ctime;
    private ReaderInfo reader_info;
    /** 1 表示当前读者已赞 */
    private int is_like;
    /** 1 表示当前读者已踩 */
    private int is_unlike;
    /**
     * The like and unlike flags above are separate ints, so nothing here keeps them from both
     * being 1. The counts below are likewise independent of the flags.
     */
    private int like_amount;
    private int unlike_amount;
    /**
     * comment_amount is a count sent by the server and is not taken from any comment array here;
     * like every int field, it defaults to 0 when missing.
     */
    private int comment_amount;

    public String getBbs_id() {
        return bbs_id;
    }

    public void setBbs_id(String bbs_id) {
        this.bbs_id = bbs_id;
    }

    public String getBbs_title() {
        return bbs_title;
    }

    public void setBbs_title(String bbs_title) {
        this.bbs_title = bbs_title;
    }

    public String getBbs_content() {
        return bbs_content;
    }

    public void setBbs_content(String bbs_content) {
        this.bbs_content = bbs_content;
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
