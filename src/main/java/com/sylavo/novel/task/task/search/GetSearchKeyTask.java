/*
 * Fetches search keys for a typed keyword from bookcity/get_search_keys, and on success swaps the
 * raw response text for the parsed GetSearchKeyData data part.
 */
package com.sylavo.novel.task.task.search;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetSearchKeyTask extends BaseTask<GetSearchKeyData> {

    public GetSearchKeyTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetSearchKeyData> onHttpRequest(Object... params) {
        Map<String,String> map = new HashMap<String, String>();
        // Only params[0] is read; its toString value becomes the key query field.
        map.put("key", params[0].toString());
        Result<GetSearchKeyData> result = get("bookcity/get_search_keys", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), GetSearchKeyData.class).getData());
        }
        return result;
    }
}
