/*
 * BaseData subclass with four integer counters plus ReaderInfo and PropInfo; unset ints read 0, so
 * a zero count cannot be told apart from a missing one.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class DetailsData extends BaseData<DetailsData> {

    private static final long serialVersionUID = -4900042069590088284L;
    public int one_more_task;
    public int followed_amount;
    public int following_amount;
    public int track_amount;
    public ReaderInfo reader_info;
    public PropInfo prop_info;
}
