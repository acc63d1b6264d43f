/*
 * Reply after a chapter purchase, carrying three separate objects: the balance, a reader record
 * and a chapter record. Each is filled on the object returned by getData() and is null when its
 * key is missing, so one can be present without the others.
 */
package com.sylavo.novel.task.data.bookshelf;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

import java.io.Serializable;

public class ChapterBuyData extends BaseData<ChapterBuyData> {

    private static final long serialVersionUID = 1L;

    private PropInfo prop_info;
    private ReaderInfo reader_info;
    private ChapterInfo chapter_info;

    public PropInfo getProp_info() {
        return prop_info;
    }

    public void setProp_info(PropInfo prop_info) {
        this.prop_info = prop_info;
    }

    public ReaderInfo getReader_info() {
        return reader_info;
    }

    public void setReader_info(ReaderInfo reader_info) {
        this.reader_info = reader_info;
    }

    public ChapterInfo getChapter_info() {
        return chapter_info;
    }

    public void setChapter_info(ChapterInfo chapter_info) {
        this.chapter_info = chapter_info;
    }
}
