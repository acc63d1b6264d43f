/*
 * BaseData subclass carrying only a PropInfo, the same payload shape as PsonPropData.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;

public class VerifyRechData extends BaseData<VerifyRechData> {

    private static final long serialVersionUID = 4854798505833084121L;
    public PropInfo prop_info;
}
