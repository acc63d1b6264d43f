/*
 * Page item that carries one wrapped line of a chapter title.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

public class ChapterTitle extends Item
{
    String content;

    @Override public int getType()
    {
        return CHAPTER_TITLE;
    }

}
