/*
 * Fetches one page of the dynamic list from reader/get_dynamic_list. On success the parsed reply's
 * data part becomes the result's value; a failed result is returned unchanged.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetDynamicListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 动态列表
 */
public class GetDynamicListTask extends BaseTask<GetDynamicListData> {
    public GetDynamicListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetDynamicListData> onHttpRequest(Object... params) {
        // Only two keys are sent: count from params[0] and page from params[1]. Both are turned
        // into text with toString, so neither may be null.
        Map<String, String> map = new WeakHashMap<String, String>();
        map.put("count", params[0].toString());
        map.put("page", params[1].toString());
        Result<GetDynamicListData> result = get("reader/get_dynamic_list", map);
        if (result.isSuccess()) {
            // Parsing runs only on success, so the value of a failed result is left as get set it.
            result.setValue(JSON.parseObject(result.getMessage(), GetDynamicListData.class).getData());
        }
        return result;
    }
}
