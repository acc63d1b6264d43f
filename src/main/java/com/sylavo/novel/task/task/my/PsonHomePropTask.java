/*
 * Requests the reader's prop information with an empty parameter map, so the request names no
 * reader, and on success sets the nested data parsed from the JSON message as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.PsonPropData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;

/**
 * 获取个人首页道具
 */
public class PsonHomePropTask extends BaseTask<PsonPropData> {

    public PsonHomePropTask(Context context) {
        super(context);
    }

    @Override
    protected Result<PsonPropData> onHttpRequest(Object... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        Result<PsonPropData> mResult = get("reader/get_prop_info", map);
        // On failure no parsing happens and the Result carries no value.
        if (mResult.isSuccess()) {
            PsonPropData data = JSON.parseObject(mResult.getMessage(), PsonPropData.class);
            mResult.setValue(data.getData());
        }
        return mResult;
    }

}
