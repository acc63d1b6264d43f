/*
 * Records a like on one book review through book/like_review. The review id is taken from
 * params[0]. On success the reply is parsed into the no-result data type that several action tasks
 * here share, and its data part is stored as the value.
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
 * 支持书评任务
 */
public class GetLikeRevTask extends BaseTask<GetNoResultData> {
    public GetLikeRevTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // The review id is the only parameter, and its toString means a null id throws before any
        // request is made.
        map.put("review_id", params[0].toString());
        Result<GetNoResultData> result = get("book/like_review", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
