/*
 * Serializable, cloneable chapter record holding identity strings, position, title, text location,
 * price and access flags, with plain accessors and a shallow clone. The flags are ints, so an
 * absent is_paid or auth_access reads 0, the same as an explicit 0.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 章节信息。放进 intent 和书签，也以 JSON 存进本地库（见 ChapterInfoDao）。
 */
public class ChapterInfo implements Serializable, Cloneable {

    /**
     * Serialized copies are read back with this value, so it must stay fixed for copies already
     * stored to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String chapter_id;
    private String book_id;
    /** 从 1 开始 */
    private int chapter_index;
    private String chapter_title;
    /** 正文文本的下载地址 */
    private String txt_url;
    /** 作者的话 */
    private String author_say;
    private String uptime;
    /** 本章价格（欢乐币） */
    private int unit_hlb;
    /** 1 表示收费章节 */
    private int is_paid;
    /** 1 表示当前读者可读（免费或已购买） */
    private int auth_access;
    /**
     * Count held as int; reads 0 when never set.
     */
    private int tsukkomi_amount;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public int getChapter_index() {
        return chapter_index;
    }

    public void setChapter_index(int chapter_index) {
        this.chapter_index = chapter_index;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getTxt_url() {
        return txt_url;
    }

    public void setTxt_url(String txt_url) {
        this.txt_url = txt_url;
    }

    public String getAuthor_say() {
        return author_say;
    }

    public void setAuthor_say(String author_say) {
        this.author_say = author_say;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public int getUnit_hlb() {
        // An int, so totals over several chapters add directly, e.g. three chapters at 5 give 15,
        // with no parsing.
        return unit_hlb;
    }

    public void setUnit_hlb(int unit_hlb) {
        this.unit_hlb = unit_hlb;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getAuth_access() {
        return auth_access;
    }

    public void setAuth_access(int auth_access) {
        this.auth_access = auth_access;
    }

    public int getTsukkomi_amount() {
        return tsukkomi_amount;
    }

    public void setTsukkomi_amount(int tsukkomi_amount) {
        this.tsukkomi_amount = tsukkomi_amount;
    }

    /**
     * 浅拷贝：字段都是不可变值，副本与原对象互不影响。
     */
    @Override
    public ChapterInfo clone() {
        // super.clone copies every field as it stands, and because the class implements Cloneable
        // this call does not throw.
        try {
            return (ChapterInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if the class stops implementing Cloneable, in which case every clone
            // call ends here with an AssertionError.
            throw new AssertionError(e);
        }
    }
}
