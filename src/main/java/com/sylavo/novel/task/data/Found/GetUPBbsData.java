/*
 * Holds an array of BbsInfo behind a plain getter and setter; the array is returned as stored and
 * is null until set.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsInfo;

public class GetUPBbsData extends BaseData<GetUPBbsData> {
    private BbsInfo[] bbs_list;

    public BbsInfo[] getBbs_list() {
        return bbs_list;
    }

    public void setBbs_list(BbsInfo[] bbs_list) {
        this.bbs_list = bbs_list;
    }
}
