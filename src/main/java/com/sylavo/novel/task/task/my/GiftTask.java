/*
 * Redeems a gift code. objs[0] is sent as gift_code, and on success the parsed data part becomes
 * the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.GiftData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

// 礼品码
public class GiftTask extends BaseTask<GiftData> {

    public GiftTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GiftData> onHttpRequest(Object... objs) {
        Result<GiftData> result;

        Map<String,String> map = new HashMap<>();
        // Any object is accepted through toString. A null code throws here before any request is
        // sent.
        map.put("gift_code", objs[0].toString());
        result = get("reader/use_gift_code", map);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), GiftData.class).getData());
        return result;
    }
}
