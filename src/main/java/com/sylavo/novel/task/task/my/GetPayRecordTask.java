/*
 * Fetches one page of the recharge record list, using the page number passed to execute as an
 * Integer. The parsed data part becomes the result.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.PayRecordListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetPayRecordTask extends BaseTask<PayRecordListData> {


    public GetPayRecordTask(Context context) {
        super(context);
    }

    @Override
    protected Result<PayRecordListData> onHttpRequest(Object... objects) {
        Result<PayRecordListData> result;
        Map<String,String> map = new HashMap<>();
        // Only the page is sent, with no count parameter alongside it. For example, page 3 becomes
        // page=3.
        map.put("page", String.valueOf((Integer) objects[0]));
        result = get("recharge/get_recharge_record_list", map);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), PayRecordListData.class)
        .getData());
        return result;
    }
}
