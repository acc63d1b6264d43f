/*
 * Sends user feedback to the setting/app_feedback endpoint through the inherited get call, then
 * replaces the result value with the data object parsed from the JSON response text when the
 * request succeeds.
 */
package com.sylavo.novel.task.task.search;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class FeedBackTask extends BaseTask<GetNoResultData> {

    /** 失章 */
    public static final int TYPE_LOSE_CHAPTER = 1;
    /** 失字 */
    public static final int TYPE_LOSE_WORD = 2;
    /** 失码 */
    public static final int TYPE_LOSE_CODE = 3;
    /** 想看 */
    public static final int TYPE_WANT = 4;

    public FeedBackTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        // params[0] is the feedback text and params[1] the type code; both are turned to text with
        // toString, so a null or missing argument throws before any request, and TYPE_WANT would
        // be sent as "4".
        Map<String,String> map = new HashMap<String, String>();
        map.put("feedback_content", params[0].toString());
        map.put("feedback_type", params[1].toString());
        Result<GetNoResultData> result = get("setting/app_feedback", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
