/*
 * Pairs one BbsInfo with a list of BbsCommentInfo entries, each stored and returned as given; both
 * fields stay null until set.
 */
package com.sylavo.novel.task.data.Bbs;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsInfo;

import java.util.List;

public class GetBbsDetailInfoData extends BaseData<GetBbsDetailInfoData> {
    private List<BbsCommentInfo> bbs_comment_list;
    private BbsInfo bbs_info;

    public List<BbsCommentInfo> getBbs_comment_list() {
        // Hands out the same list object, so a caller editing it changes this object's contents.
        return bbs_comment_list;
    }

    public void setBbs_comment_list(List<BbsCommentInfo> bbs_comment_list) {
        this.bbs_comment_list = bbs_comment_list;
    }

    public BbsInfo getBbs_info() {
        return bbs_info;
    }

    public void setBbs_info(BbsInfo bbs_info) {
        this.bbs_info = bbs_info;
    }
}
