/*
 * Sends a private message through reader/send_message. The recipient id and the message text are
 * taken from two positional arguments. On success the parsed no-result reply's data part becomes
 * the value.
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
 * 发送私信任务
 */
public class GetSendMessageTask extends BaseTask<GetNoResultData> {
    public GetSendMessageTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // params[0] is the receiving reader_id and params[1] is message_content. Both are
        // converted with toString, so neither may be null.
        map.put("reader_id", params[0].toString());
        map.put("message_content", params[1].toString());
        Result<GetNoResultData> result = get("reader/send_message", map);
        if (result.isSuccess()) {
            // Shares the no-result data type with the like and post tasks, so callers mainly check
            // success.
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
