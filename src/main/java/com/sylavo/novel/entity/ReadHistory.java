/*
 * Reading history entry that keeps reader and book ids plus book and chapter data as JSON strings.
 * The typed getters parse those strings on every call.
 */
package com.sylavo.novel.entity;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.valratro.bigapple.lib.utils.Validators;

public class ReadHistory {
	private String readerId;
	private String bookId;
	private String bookInfoJson;
	private String chapterInfoJson;
	
	public com.sylavo.novel.task.data.common.BookInfo getBookInfo() {
		// Empty JSON gives null. Each call returns a freshly parsed object, so changes to it never
		// reach bookInfoJson.
		return Validators.isEmpty(bookInfoJson) ? null : JSON.parseObject(bookInfoJson, com.sylavo.novel.task.data.common.BookInfo.class);
	}
	
	public ChapterInfo getchapterInfo() {
		// Works like getBookInfo: null for empty JSON and a new ChapterInfo on each call.
		return Validators.isEmpty(chapterInfoJson) ? null : JSON.parseObject(chapterInfoJson, ChapterInfo.class);
	}
	
	public String getReaderId() {
		return readerId;
	}
	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getBookInfoJson() {
		return bookInfoJson;
	}
	public void setBookInfoJson(String bookInfoJson) {
		this.bookInfoJson = bookInfoJson;
	}
	public String getChapterInfoJson() {
		return chapterInfoJson;
	}
	public void setChapterInfoJson(String chapterInfoJson) {
		this.chapterInfoJson = chapterInfoJson;
	}

}
