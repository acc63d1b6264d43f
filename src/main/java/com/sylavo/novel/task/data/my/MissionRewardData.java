/*
 * BaseData subclass with public ReaderInfo and PropInfo fields, the same pair BindPhoneData and
 * GiftData carry, and nothing more.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;

public class MissionRewardData extends BaseData<MissionRewardData> {

    private static final long serialVersionUID = -2814837039569033759L;
    public ReaderInfo reader_info;
    public PropInfo prop_info;

}
