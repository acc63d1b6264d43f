/*
 * Fetches the recharge coupon list with no request parameters and, on success, keeps only the data
 * part parsed from the JSON message as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.PayData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;

/**
 * 获取充值列表
 */
public class PayTask extends BaseTask<PayData> {

    public PayTask(Context context) {
        super(context);
    }


    @Override
    protected Result<PayData> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<>();
        Result<PayData> mResult = get("recharge/get_recharge_coupon_list", map);
        // A failed Result comes back as get produced it, with no value set, so callers must check
        // isSuccess first.
        if (mResult.isSuccess()) {
            mResult.setValue(JSON.parseObject(mResult.getMessage(), PayData.class).getData());
        }
        return mResult;
    }

}
