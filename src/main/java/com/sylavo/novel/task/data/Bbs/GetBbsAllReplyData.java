/*
 * Carries a list of BbsCommentReplyInfo entries, set and read through one setter and one getter.
 */
package com.sylavo.novel.task.data.Bbs;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;

import java.util.List;

public class GetBbsAllReplyData extends BaseData<GetBbsAllReplyData> {
    private List<BbsCommentReplyInfo> bbs_comment_reply_list;

    public List<BbsCommentReplyInfo> getBbs_comment_reply_list() {
        // Returns the held list itself, and it is null until the setter runs.
        return bbs_comment_reply_list;
    }

    public void setBbs_comment_reply_list(List<BbsCommentReplyInfo> bbs_comment_reply_list) {
        this.bbs_comment_reply_list = bbs_comment_reply_list;
    }
}
