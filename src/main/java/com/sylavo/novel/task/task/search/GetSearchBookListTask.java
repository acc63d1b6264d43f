/*
 * Runs a book search against bookcity/get_search_book_list and, on success, parses the JSON
 * response text into GetSearchBookListData and stores its data part as the result value.
 */
package com.sylavo.novel.task.task.search;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetSearchBookListTask extends BaseTask<GetSearchBookListData> {

    public GetSearchBookListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetSearchBookListData> onHttpRequest(Object... params) {
        // Expects four arguments in this order: keyword, type, count and page; each is turned to
        // text with toString, so fewer arguments or a null one throws before any request is made.
        Map<String,String> map = new HashMap<String, String>();
        map.put("key", params[0].toString());
        map.put("type", params[1].toString());
        map.put("count", params[2].toString());
        map.put("page", params[3].toString());
        Result<GetSearchBookListData> result = get("bookcity/get_search_book_list", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), GetSearchBookListData.class).getData());
        }
        return result;
    }
}
