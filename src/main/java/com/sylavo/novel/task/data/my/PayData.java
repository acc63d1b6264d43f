/*
 * BaseData subclass listing PayInfo entries in recharge_coupon_list, a public field that stays
 * null until assigned.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.PayInfo;

import java.util.List;

public class PayData extends BaseData<PayData> {
    private static final long serialVersionUID = -5463678309909638743L;
    public List<PayInfo> recharge_coupon_list;

}
