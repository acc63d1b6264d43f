/*
 * Pairs one ReviewInfo with one ReviewCommentInfo, each held in its own field with a matching
 * getter and setter.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;

public class GetSendReviewCommentData extends BaseData<GetSendReviewCommentData> {
    private ReviewInfo review_info;
    /**
     * Independent of review_info: setting one leaves the other untouched, and both start null.
     */
    private ReviewCommentInfo comment_info;

    public ReviewInfo getReview_info() {
        return review_info;
    }

    public void setReview_info(ReviewInfo review_info) {
        this.review_info = review_info;
    }

    public ReviewCommentInfo getComment_info() {
        return comment_info;
    }

    public void setComment_info(ReviewCommentInfo comment_info) {
        this.comment_info = comment_info;
    }
}
