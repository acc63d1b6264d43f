/*
 * Holds one book's full descriptive record: identity, cover, author, category, tags, status flags,
 * counts and ranking figures, plus its latest chapter. It is Serializable so it can pass between
 * screens and, per its class note, is also stored as JSON. Renaming an accessor therefore changes
 * the JSON key it binds to and its stored form.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书籍信息。放进 intent、书签和阅读历史，也以 JSON 存进本地库。
 */
public class BookInfo implements Serializable {

    /**
     * Kept fixed so that Java serialization, used when the object travels in an intent, keeps
     * accepting instances across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String book_id;
    private String book_name;
    private String cover;
    private String author_name;
    /** 对应 Category.CategoryDetail.category_index，按文本比较 */
    private String category_index;
    private String description;
    /** 逗号分隔的标签 */
    private String tag;
    private String uptime;
    /** 1 表示原创 */
    private int is_original;
    /** 0 连载中，其他为完结 */
    private int up_status;
    /** 0 免费，1 收费 */
    private int is_paid;
    /**
     * Chapter, review and word counts are ints that default to 0, while the click, recommend,
     * favor and yp figures below are strings, so comparing or summing those needs parsing.
     */
    private int chapter_amount;
    private int review_amount;
    private int total_word_count;
    /**
     * Each figure comes in total, week and month variants that are set independently; nothing here
     * checks that week stays at or below month.
     */
    private String total_click;
    private String week_click;
    private String month_click;
    private String total_recommend;
    private String week_recommend;
    private String month_recommend;
    private String total_favor;
    private String week_favor;
    private String month_favor;
    /**
     * total_yp and current_yp are separate strings, and neither is derived from the other.
     */
    private String total_yp;
    private String current_yp;
    /** 最新章节 */
    private ChapterInfo last_chapter_info;

    public String getBook_id() {
        return book_id;
    }

    /**
     * book_id is text, so ids must be compared with equals, not ==.
     */
    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCategory_index() {
        return category_index;
    }

    /**
     * Because matching is by text, '01' and '1' count as different categories, so store the value
     * exactly as the category list gives it.
     */
    public void setCategory_index(String category_index) {
        this.category_index = category_index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Takes the whole comma-separated string. For example, 'fantasy,romance' becomes two labels
     * only when a caller splits it, because nothing here does.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUptime() {
        return uptime;
    }

    /**
     * Stored as the raw text received; no date parsing happens here.
     */
    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public int getUp_status() {
        return up_status;
    }

    /**
     * Only 0 means serialising; 1, 2 or any other value counts as finished, so a new status code
     * would also read as finished.
     */
    public void setUp_status(int up_status) {
        this.up_status = up_status;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public int getChapter_amount() {
        return chapter_amount;
    }

    public void setChapter_amount(int chapter_amount) {
        this.chapter_amount = chapter_amount;
    }

    public int getReview_amount() {
        return review_amount;
    }

    public void setReview_amount(int review_amount) {
        this.review_amount = review_amount;
    }

    public int getTotal_word_count() {
        return total_word_count;
    }

    public void setTotal_word_count(int total_word_count) {
        this.total_word_count = total_word_count;
    }

    public String getTotal_click() {
        return total_click;
    }

    public void setTotal_click(String total_click) {
        this.total_click = total_click;
    }

    public String getWeek_click() {
        return week_click;
    }

    public void setWeek_click(String week_click) {
        this.week_click = week_click;
    }

    public String getMonth_click() {
        return month_click;
    }

    public void setMonth_click(String month_click) {
        this.month_click = month_click;
    }

    public String getTotal_recommend() {
        return total_recommend;
    }

    public void setTotal_recommend(String total_recommend) {
        this.total_recommend = total_recommend;
    }

    public String getWeek_recommend() {
        return week_recommend;
    }

    public void setWeek_recommend(String week_recommend) {
        this.week_recommend = week_recommend;
    }

    public String getMonth_recommend() {
        return month_recommend;
    }

    public void setMonth_recommend(String month_recommend) {
        this.month_recommend = month_recommend;
    }

    public String getTotal_favor() {
        return total_favor;
    }

    public void setTotal_favor(String total_favor) {
        this.total_favor = total_favor;
    }

    public String getWeek_favor() {
        return week_favor;
    }

    public void setWeek_favor(String week_favor) {
        this.week_favor = week_favor;
    }

    public String getMonth_favor() {
        return month_favor;
    }

    public void setMonth_favor(String month_favor) {
        this.month_favor = month_favor;
    }

    public String getTotal_yp() {
        return total_yp;
    }

    public void setTotal_yp(String total_yp) {
        this.total_yp = total_yp;
    }

    public String getCurrent_yp() {
        return current_yp;
    }

    public void setCurrent_yp(String current_yp) {
        this.current_yp = current_yp;
    }

    /**
     * Null when the book data came without a latest chapter, so callers reading its fields must
     * check first.
     */
    public ChapterInfo getLast_chapter_info() {
        return last_chapter_info;
    }

    public void setLast_chapter_info(ChapterInfo last_chapter_info) {
        this.last_chapter_info = last_chapter_info;
    }
}
