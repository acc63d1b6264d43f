/*
 * BaseData subclass with DetailsData's four counters plus upload_amount, and a ReaderInfo but no
 * PropInfo.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class PsonHomeData extends BaseData<PsonHomeData> {

    private static final long serialVersionUID = 1L;
    public int one_more_task;
    public int followed_amount;
    public int following_amount;
    public int track_amount;
    public int upload_amount;
    public ReaderInfo reader_info;

}
