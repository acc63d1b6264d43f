/*
 * Carries a single BbsInfo in bbs_info, unlike BBSData, which carries a list of them.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsInfo;

public class BBSlikeData extends BaseData<BBSlikeData> {
    private static final long serialVersionUID = 176190896028529903L;
    public BbsInfo bbs_info;

}
