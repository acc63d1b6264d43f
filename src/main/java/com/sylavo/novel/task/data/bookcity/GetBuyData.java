/*
 * Purchase reply whose only payload is the balance after buying, read through
 * getData().getProp_info(); it is null if the reply has no prop_info.
 */
package com.sylavo.novel.task.data.bookcity;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PropInfo;

import java.io.Serializable;

public class GetBuyData extends BaseData<GetBuyData> {

    private static final long serialVersionUID = 1L;

    /** 购买后的余额 */
    private PropInfo prop_info;

    public PropInfo getProp_info() {
        return prop_info;
    }

    public void setProp_info(PropInfo prop_info) {
        this.prop_info = prop_info;
    }
}
