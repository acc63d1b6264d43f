/*
 * BaseData subclass whose recharge_record_list holds Recharge entries, exposed as a public field
 * with no accessors.
 */
package com.sylavo.novel.task.data.my;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.data.common.Recharge;

import java.util.List;

public class PayRecordListData extends BaseData<PayRecordListData> {
    private static final long serialVersionUID = 1L;
    public List<Recharge> recharge_record_list;
}
