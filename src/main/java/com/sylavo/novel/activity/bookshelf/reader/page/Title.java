/*
 * The page header item holding the book and chapter titles, with type code 2.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

public class Title extends Item {

	public String title;
	public String chapterTitle;
	public  String percentage = "0%";
	@Override
	public int getType() {
		return 2;
	}

}
