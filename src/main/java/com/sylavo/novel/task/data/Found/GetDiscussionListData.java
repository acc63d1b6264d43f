/*
 * Holds an array of BbsInfo; the getter returns the stored array itself, which is null until the
 * setter runs.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsInfo;

public class GetDiscussionListData extends BaseData<GetDiscussionListData> {
    private BbsInfo[] bbs_list;

    public BbsInfo[] getBbs_list() {
        return bbs_list;
    }

    public void setBbs_list(BbsInfo[] bbs_list) {
        this.bbs_list = bbs_list;
    }
}
