/*
 * Sends a dislike for one book review, using the first execute argument as the review id, and on
 * success sets the inner data of the parsed GetNoResultData as the Result value.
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
 * 不喜欢书评的类
 */

public class GetUnLikeRevTask extends BaseTask<GetNoResultData> {
    public GetUnLikeRevTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // toString lets any object whose text is the review id be passed; an Integer 42 becomes
        // "42".
        paramsMap.put("review_id", params[0].toString());
        Result<GetNoResultData> result = get("book/unlike_review", paramsMap);
        if (result.isSuccess()) {
            GetNoResultData data = JSON.parseObject(result.getMessage(), GetNoResultData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
