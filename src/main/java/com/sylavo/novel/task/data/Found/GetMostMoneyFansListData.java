/*
 * Holds an array of Fansinfo entries under the name reader_list; the getter and setter pass the
 * array reference through unchanged.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.Fansinfo;

public class GetMostMoneyFansListData extends BaseData<GetMostMoneyFansListData> {

    private Fansinfo[] reader_list;

    public Fansinfo[] getReader_list() {
        return reader_list;
    }

    public void setReader_list(Fansinfo[] reader_list) {
        this.reader_list = reader_list;
    }
}
