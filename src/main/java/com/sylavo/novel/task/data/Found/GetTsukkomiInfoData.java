/*
 * Gathers a list of TsukkomiInfo entries, one ChapterInfo and two text values about a paragraph;
 * each field is set and read on its own through plain accessors and starts null.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;

import java.util.List;

public class GetTsukkomiInfoData extends BaseData<GetTsukkomiInfoData> {
    private List<TsukkomiInfo> tsukkomi_list;
    private ChapterInfo chapter_info;
    /**
     * Held as a String rather than a number, so a caller needing a count must parse it; nothing
     * here checks that the text is numeric.
     */
    private String paragraph_tsukkomi_amount;
    private String paragraph_content;

    public List<TsukkomiInfo> getTsukkomi_list() {
        // Returns the held list itself, not a copy.
        return tsukkomi_list;
    }

    public void setTsukkomi_list(List<TsukkomiInfo> tsukkomi_list) {
        this.tsukkomi_list = tsukkomi_list;
    }

    public ChapterInfo getChapter_info() {
        return chapter_info;
    }

    public void setChapter_info(ChapterInfo chapter_info) {
        this.chapter_info = chapter_info;
    }

    public String getParagraph_tsukkomi_amount() {
        return paragraph_tsukkomi_amount;
    }

    public void setParagraph_tsukkomi_amount(String paragraph_tsukkomi_amount) {
        this.paragraph_tsukkomi_amount = paragraph_tsukkomi_amount;
    }

    public String getParagraph_content() {
        return paragraph_content;
    }

    public void setParagraph_content(String paragraph_content) {
        this.paragraph_content = paragraph_content;
    }
}
