/*
 * Plain holder of a book id, a string of book details and an int read flag, each with a getter and
 * setter.
 */
package com.sylavo.novel.entity;

public class BookInfo {
    private String bookId;
    private String bookInfo;
    private int isRead;

    public String getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(String bookInfo) {
        this.bookInfo = bookInfo;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
