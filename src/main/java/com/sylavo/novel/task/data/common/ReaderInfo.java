/*
 * Serializable reader profile: identity and contact strings, avatar links, int levels and flags,
 * and a string array of preferred categories, each with a plain getter and setter. Int fields
 * default to 0 when never set, so a flag missing from the source reads as 0. The array is kept and
 * handed out as the same reference, with no copy in either direction.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 读者信息。登录用户的信息也用它，随 LoginedUser 序列化缓存。
 */
public class ReaderInfo implements Serializable {

    /**
     * Cached logged-in users are deserialized against this value; changing it makes those cached
     * copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String reader_id;
    private String reader_name;
    private String account;
    /**
     * Contact details travel with this object wherever it is serialized, including the login
     * cache.
     */
    private String email;
    private String phone_num;
    private String avatar_url;
    private String avatar_thumb_url;
    /** 1 男，其他为女 */
    private int gender;
    /**
     * Levels and experience are plain ints with no range check here; 0 when never set.
     */
    private int vip_lv;
    private int exp_lv;
    private int exp_value;
    /**
     * Flags are ints rather than booleans; unset reads 0.
     */
    private int is_author;
    private int is_uploader;
    /** 1 表示已关注 */
    private int is_following;
    /** 书龄（年） */
    private int book_age;
    /** 偏好分类的 category_index */
    private String[] category_prefer;

    public String getReader_id() {
        return reader_id;
    }

    public void setReader_id(String reader_id) {
        this.reader_id = reader_id;
    }

    public String getReader_name() {
        return reader_name;
    }

    public void setReader_name(String reader_name) {
        this.reader_name = reader_name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAvatar_thumb_url() {
        return avatar_thumb_url;
    }

    public void setAvatar_thumb_url(String avatar_thumb_url) {
        this.avatar_thumb_url = avatar_thumb_url;
    }

    public int getGender() {
        // Reads 0 when never set, which falls in the not-1 case.
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVip_lv() {
        return vip_lv;
    }

    public void setVip_lv(int vip_lv) {
        this.vip_lv = vip_lv;
    }

    public int getExp_lv() {
        return exp_lv;
    }

    public void setExp_lv(int exp_lv) {
        this.exp_lv = exp_lv;
    }

    public int getExp_value() {
        return exp_value;
    }

    public void setExp_value(int exp_value) {
        this.exp_value = exp_value;
    }

    public int getIs_author() {
        return is_author;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public int getIs_uploader() {
        return is_uploader;
    }

    public void setIs_uploader(int is_uploader) {
        this.is_uploader = is_uploader;
    }

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public int getBook_age() {
        return book_age;
    }

    public void setBook_age(int book_age) {
        this.book_age = book_age;
    }

    public String[] getCategory_prefer() {
        // Returns the stored array itself, possibly null; editing its elements changes this
        // object's preferences.
        return category_prefer;
    }

    public void setCategory_prefer(String[] category_prefer) {
        // Keeps the caller's array without copying, so later edits by the caller show through
        // here.
        this.category_prefer = category_prefer;
    }
}
