/*
 * Pairs one BookInfo with an array of ReviewInfo entries; the two fields are independent and both
 * start null.
 */
package com.sylavo.novel.task.data.Found;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;

public class GetReviewListData extends BaseData<GetReviewListData> {
    private BookInfo book_info;
    /**
     * The getter returns this array itself, so a caller's changes to its elements show through
     * here.
     */
    private ReviewInfo[] review_list;

    public BookInfo getBook_info() {
        return book_info;
    }

    public void setBook_info(BookInfo book_info) {
        this.book_info = book_info;
    }

    public ReviewInfo[] getReview_list() {
        return review_list;
    }

    public void setReview_list(ReviewInfo[] review_list) {
        this.review_list = review_list;
    }
}
