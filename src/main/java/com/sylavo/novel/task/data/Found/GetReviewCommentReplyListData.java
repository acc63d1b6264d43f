/*
 * Holds an array of ReviewCommentReplyInfo entries behind one getter and one setter, on a class
 * that extends BaseData with its own type as the type argument.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;

public class GetReviewCommentReplyListData extends BaseData<GetReviewCommentReplyListData>
{
    private ReviewCommentReplyInfo[] review_comment_reply_list;

    public ReviewCommentReplyInfo[] getReview_comment_reply_list()
    {
        // Returns the stored array, not a copy.
        return review_comment_reply_list;
    }

    public void setReview_comment_reply_list(ReviewCommentReplyInfo[] review_comment_reply_list)
    {
        this.review_comment_reply_list = review_comment_reply_list;
    }
}
