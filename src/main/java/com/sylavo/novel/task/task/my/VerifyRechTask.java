/*
 * Sends a recharge receipt for verification and, on success, stores the whole parsed
 * VerifyRechData as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.VerifyRechData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证充值凭据
 */
public class VerifyRechTask extends BaseTask<VerifyRechData> {

    public VerifyRechTask(Context context) {
        super(context);
    }


    @Override
    protected Result<VerifyRechData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // The receipt is the first execute argument converted with toString, so it must be
        // non-null; it is sent unchanged under receipt_data.
        map.put("receipt_data", params[0].toString());
        Result<VerifyRechData> result = get("recharge/verify_recharge", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), VerifyRechData.class));
        }
        return result;
    }
}
