/*
 * Holds one laid-out page of a chapter: the items in the order they were stacked, its 0-based
 * position, and the book and chapter it belongs to.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

public class Page
{
    public int index;
    public int danmu;
    public List<Item> itemList = new ArrayList<Item>();
    public int amount; // 该章一共有多少页
    public BookInfo bookInfo;
    public ChapterInfo chapterInfo;

    public Page(BookInfo bookInfo ,ChapterInfo chapterInfo, int index, int danmu)
    {
        this.index = index;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
        this.danmu = danmu;
    }

    /**
     * Returns the whole source paragraph of the first Text item, which may have begun on an
     * earlier page, or an empty string when the page has no Text item, such as a title-only page.
     */
    public String firstParagraph(){
        for (Item item : itemList){
            if(item instanceof Text){
                return ((Text)item).paragraph;
            }
        }
        return "";
    }
}
