/*
 * Serializable wrapper around one ReaderInfo for a fan list entry; it adds no other data or logic.
 */
package com.sylavo.novel.task.data.common;

import java.io.Serializable;

/**
 * 粉丝榜的一项。
 */
public class Fansinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ReaderInfo reader_info;

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }
}
