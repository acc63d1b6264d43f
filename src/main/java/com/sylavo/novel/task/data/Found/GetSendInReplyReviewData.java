/*
 * Holds one ReviewCommentReplyInfo under the name reply_info, set and read through a plain setter
 * and getter; it is null until set.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;

public class GetSendInReplyReviewData extends BaseData<GetSendInReplyReviewData> {

    private ReviewCommentReplyInfo reply_info;

    public ReviewCommentReplyInfo getReply_info() {
        return reply_info;
    }

    public void setReply_info(ReviewCommentReplyInfo reply_info) {
        this.reply_info = reply_info;
    }
}
