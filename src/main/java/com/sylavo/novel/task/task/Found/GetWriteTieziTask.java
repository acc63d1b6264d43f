/*
 * Posts a new bbs entry from three execute arguments (type, title and content) and on success sets
 * the inner data of the parsed GetNoResultData as the Result value.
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
 * 写帖子接口
 */

public class GetWriteTieziTask extends BaseTask<GetNoResultData> {
    public GetWriteTieziTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // The arguments are positional: index 0 is the type, 1 the title and 2 the content. Each
        // is converted with toString and handed to get as a plain string value.
        paramsMap.put("bbs_type", params[0].toString());
        paramsMap.put("bbs_title", params[1].toString());
        paramsMap.put("bbs_content", params[2].toString());
        Result<GetNoResultData> result = get("bbs/add_bbs", paramsMap);
        if (result.isSuccess()) {
            GetNoResultData data = JSON.parseObject(result.getMessage(), GetNoResultData.class);
            result.setValue(data.getData());
        }
        return result;
    }
}
