/*
 * Holds the uploader rank list parsed from the rank-list response, which the task reads through
 * getData().
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.UPinfo;

public class GetUPListData extends BaseData<GetUPListData> {

    /**
     * Null when the response lacks the field, and the task checks this before reading its length.
     */
    private UPinfo[] reader_list;

    public UPinfo[] getReader_list() {
        return reader_list;
    }

    public void setReader_list(UPinfo[] reader_list) {
        this.reader_list = reader_list;
    }
}
