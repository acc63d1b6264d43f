/*
 * Serializable record of one comment tied to a paragraph of a chapter, holding book and chapter
 * ids and titles, position, text, time, author and vote state, all with plain accessors. Vote
 * flags and counts are separate ints, so a local like must change both is_like and like_amount.
 * Every int reads 0 when never set.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 吐槽（段落弹幕）。也以 JSON 存进本地库。
 */
public class TsukkomiInfo implements Serializable {

    /**
     * Serialized copies are read back with this value, so it must stay fixed.
     */
    private static final long serialVersionUID = 1L;

    private String tsukkomi_id;
    private String book_id;
    private String book_name;
    private String chapter_id;
    private String chapter_title;
    /** 所在段落 */
    private int paragraph_index;
    private String tsukkomi_content;
    private String ctime;
    /**
     * Serialized together with the comment.
     */
    private ReaderInfo reader_info;
    /** 1 表示当前读者已赞 */
    private int is_like;
    /** 1 表示当前读者已踩 */
    private int is_unlike;
    /**
     * Example: with like_amount 2 and is_like 0, a local like sets is_like to 1 and this to 3 in
     * the same step.
     */
    private int like_amount;
    /**
     * Nothing here stops is_like and is_unlike from both being 1.
     */
    private int unlike_amount;

    public String getTsukkomi_id() {
        return tsukkomi_id;
    }

    public void setTsukkomi_id(String tsukkomi_id) {
        this.tsukkomi_id = tsukkomi_id;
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

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public int getParagraph_index() {
        // An int that reads 0 when never set, so an unset value looks the same as position 0.
        return paragraph_index;
    }

    public void setParagraph_index(int paragraph_index) {
        this.paragraph_index = paragraph_index;
    }

    public String getTsukkomi_content() {
        return tsukkomi_content;
    }

    public void setTsukkomi_content(String tsukkomi_content) {
        this.tsukkomi_content = tsukkomi_content;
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
}
