/*
 * Reply for a vote or tip; its only payload is the resulting balance as a PropInfo, read through
 * getData() and null when absent.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;

import java.io.Serializable;

public class GiveRecommendData extends BaseData<GiveRecommendData> {

    private static final long serialVersionUID = 1L;

    /** 投票或打赏后的余额 */
    private PropInfo prop_info;

    public PropInfo getProp_info() {
        return prop_info;
    }

    public void setProp_info(PropInfo prop_info) {
        this.prop_info = prop_info;
    }
}
