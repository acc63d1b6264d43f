/*
 * Pairs one ReviewInfo with an array of ReviewCommentInfo entries; each field is stored as given
 * and read back through its own getter.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;

public class GetReviewCommentListData extends BaseData<GetReviewCommentListData> {
    private ReviewInfo review_info;
    /**
     * Kept as an array, so its length is fixed once set; it is null until setReview_comment_list
     * runs.
     */
    private ReviewCommentInfo[] review_comment_list;

    public ReviewInfo getReview_info() {
        return review_info;
    }

    public void setReview_info(ReviewInfo review_info) {
        this.review_info = review_info;
    }

    public ReviewCommentInfo[] getReview_comment_list() {
        return review_comment_list;
    }

    public void setReview_comment_list(ReviewCommentInfo[] review_comment_list) {
        this.review_comment_list = review_comment_list;
    }
}
