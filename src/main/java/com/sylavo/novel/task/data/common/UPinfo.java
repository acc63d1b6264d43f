/*
 * Serializable entry for one uploader in the rank list, pairing the reader details with a book
 * count.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

public class UPinfo implements Serializable {
    /**
     * Stays 0 when the parsed JSON has no book_num.
     */
    private int book_num;
    private ReaderInfo reader_info;

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public int getBook_num() {
        return book_num;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }

    public void setBook_num(int book_num) {
        this.book_num = book_num;
    }
}
