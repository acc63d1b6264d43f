/*
 * Serializable shelf record: id, name, index text, owner reader id and an int book limit, with
 * plain accessors.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 书架。本地库和序列化文件都存它。
 */
public class ShelfInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shelf_id;
    private String shelf_name;
    /** 以文本给出，调用处按 int 解析 */
    private String shelf_index;
    private String reader_id;
    /**
     * Reads 0 when never set; nothing here enforces the limit.
     */
    private int book_limit;

    public String getShelf_id() {
        return shelf_id;
    }

    public void setShelf_id(String shelf_id) {
        this.shelf_id = shelf_id;
    }

    public String getShelf_name() {
        return shelf_name;
    }

    public void setShelf_name(String shelf_name) {
        this.shelf_name = shelf_name;
    }

    public String getShelf_index() {
        // A null or non-numeric value makes an int parse at the caller throw
        // NumberFormatException.
        return shelf_index;
    }

    public void setShelf_index(String shelf_index) {
        this.shelf_index = shelf_index;
    }

    public String getReader_id() {
        return reader_id;
    }

    public void setReader_id(String reader_id) {
        this.reader_id = reader_id;
    }

    public int getBook_limit() {
        return book_limit;
    }

    public void setBook_limit(int book_limit) {
        this.book_limit = book_limit;
    }
}
