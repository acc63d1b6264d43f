/*
 * Pairs one BbsCommentInfo with one BbsInfo, each held in its own field and reached through a
 * plain getter and setter.
 */
package com.sylavo.novel.task.data.Bbs;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsInfo;

public class GetSendBbsRecommentData extends BaseData<GetSendBbsRecommentData> {
    /**
     * Null until setComment_info runs, and nothing here ties it to bbs_info.
     */
    private BbsCommentInfo comment_info;
    private BbsInfo bbs_info;

    public BbsCommentInfo getComment_info() {
        return comment_info;
    }

    public void setComment_info(BbsCommentInfo comment_info) {
        this.comment_info = comment_info;
    }

    public BbsInfo getBbs_info() {
        return bbs_info;
    }

    public void setBbs_info(BbsInfo bbs_info) {
        this.bbs_info = bbs_info;
    }
}
