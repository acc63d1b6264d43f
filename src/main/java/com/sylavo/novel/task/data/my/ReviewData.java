/*
 * BaseData subclass whose review_list holds ReviewInfo entries, the list form of what
 * ReViewLikeData carries singly.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewInfo;

import java.util.List;

public class ReviewData extends BaseData<ReviewData> {
    private static final long serialVersionUID = -8547911973125456380L;
    public List<ReviewInfo> review_list;
}
