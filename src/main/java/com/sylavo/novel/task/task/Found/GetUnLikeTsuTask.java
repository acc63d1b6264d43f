/*
 * Sends a dislike for one tsukkomi, using the first execute argument as its id, and on success
 * sets the inner data of the parsed GetNoResultData as the Result value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 不喜欢吐槽的接口类
 */

public class GetUnLikeTsuTask extends BaseTask<GetNoResultData> {
    public GetUnLikeTsuTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // Only params[0] is read; any further arguments are ignored. An Integer 7 is sent as "7".
        paramsMap.put("tsukkomi_id", params[0].toString());
        Result<GetNoResultData> result = get("chapter/unlike_tsukkomi", paramsMap);
        if (result.isSuccess()) {
            GetNoResultData data = JSON.parseObject(result.getMessage(), GetNoResultData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
