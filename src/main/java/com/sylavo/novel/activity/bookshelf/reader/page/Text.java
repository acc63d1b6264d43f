/*
 * A page item for one line of text, with type code 0.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

public class Text extends Item {

	String paragraph;
	String content;

	@Override
	public int getType() {
		return 0;
	}

}
