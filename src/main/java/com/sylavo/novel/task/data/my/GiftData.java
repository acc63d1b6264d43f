/*
 * BaseData subclass grouping a ReaderInfo, a PropInfo and a GiftInfo in public fields, each null
 * until assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.GiftInfo;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class GiftData extends BaseData<GiftData> {

    private static final long serialVersionUID = 1L;
    public ReaderInfo reader_info;
    public PropInfo prop_info;
    public GiftInfo gift_info;

}
