/*
 * Loads the reader's messages ten at a time, paging by cursor. objs[0] is the id of the last
 * message already held, and the parsed data part becomes the result.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.MessageData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class MessageListDataTask  extends BaseTask<MessageData> {

    public MessageListDataTask(Context context) {
        super(context);
    }

    @Override
    protected Result<MessageData> onHttpRequest(Object... objs) {
        //请求
        Result<MessageData> result;
        Map<String, String> params = new HashMap<String, String>();
        params.put("count","10");//每次获取消息条数
        // Unlike page-numbered lists, the next call passes the last id from this batch, so no page
        // counter is kept.
        params.put("last_message_id", objs[0].toString());
        result = get("reader/get_message_list", params);
        if(result.isSuccess()){
            result.setValue(JSON.parseObject(result.getMessage(), MessageData.class).getData());
        }
        return result;
    }
}
