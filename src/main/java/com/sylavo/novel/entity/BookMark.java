/*
 * Serializable reading position that records chapter, page index, first paragraph text, update
 * time, book data and a barrage flag. Java serialization succeeds only if the referenced
 * ChapterInfo and book objects are serializable too.
 */
package com.sylavo.novel.entity;

import com.sylavo.novel.task.data.common.ChapterInfo;

import java.io.Serializable;

public class BookMark implements Serializable{

	int page_index;
	ChapterInfo chapterInfo;
	String firstParagraph;
	String update_time;
	/**
	 * Fully qualified because this package has its own BookInfo class with different fields.
	 */
	com.sylavo.novel.task.data.common.BookInfo book_info;
	boolean is_barrage;

	/**
	 * Parameter order differs from field order; update_time comes first and book_info last, so
	 * callers must follow this signature.
	 */
	public BookMark(String update_time, ChapterInfo chapterInfo, boolean is_barrage, String firstParagraph, int page_index, com.sylavo.novel.task.data.common.BookInfo book_info){
		this.update_time = update_time;
		this.chapterInfo = chapterInfo;
		this.is_barrage = is_barrage;
		this.firstParagraph = firstParagraph;
		this.page_index = page_index;
		this.book_info = book_info;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public String getFirstParagraph() {
		return firstParagraph;
	}

	public void setFirstParagraph(String firstParagraph) {
		this.firstParagraph = firstParagraph;
	}
    
	public boolean isIs_barrage() {
		return is_barrage;
	}

	public void setIs_barrage(boolean is_barrage) {
		this.is_barrage = is_barrage;
	}

	public int getPage_index() {
		return page_index;
	}

	/**
	 * Reads the same field as isIs_barrage; both return one value.
	 */
	public boolean is_barrage() {
		return is_barrage;
	}

	public void setPage_index(int page_index) {
		this.page_index = page_index;
	}

	public com.sylavo.novel.task.data.common.BookInfo getBook_info() {
		return book_info;
	}

	public void setBook_info(com.sylavo.novel.task.data.common.BookInfo book_info) {
		this.book_info = book_info;
	}
}
