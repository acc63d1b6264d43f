/*
 * Serializable holder for one book in a text recommend module, with seven String fields and a
 * plain getter and setter for each; nothing here checks or converts values.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 推荐页文字模块里的一本书。
 */
public class BookInfo_textrecommed implements Serializable {

    /**
     * Java serialization compares this value when it reads stored instances back, so changing it
     * makes copies serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String book_id;
    private String book_name;
    private String author_name;
    private String category_index;
    private String description;
    private String introduce;
    /**
     * Text like every field here; a caller that sorts or sums clicks has to parse it first, and a
     * null or non-numeric value fails at that parse.
     */
    private String total_click;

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

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCategory_index() {
        return category_index;
    }

    public void setCategory_index(String category_index) {
        this.category_index = category_index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTotal_click() {
        return total_click;
    }

    public void setTotal_click(String total_click) {
        this.total_click = total_click;
    }
}
