/*
 * Holds an array of ReviewInfo entries; the getter returns the same array the setter was given, or
 * null before any setter call.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewInfo;

public class GetUPReviewData extends BaseData<GetUPReviewData> {
    private ReviewInfo[] review_list;

    public ReviewInfo[] getReview_list() {
        return review_list;
    }

    public void setReview_list(ReviewInfo[] review_list) {
        this.review_list = review_list;
    }
}
