/*
 * BaseData subclass carrying one ReviewInfo, the single-item counterpart of ReviewData's
 * review_list.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReviewInfo;

public class ReViewLikeData extends BaseData<ReViewLikeData> {
    private static final long serialVersionUID = 176190896028529903L;
    public ReviewInfo review_info;
}
