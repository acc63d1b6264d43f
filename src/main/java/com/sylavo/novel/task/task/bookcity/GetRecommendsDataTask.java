/*
 * Requests the book-city index list for one tab. The first argument becomes the "tab_type"
 * parameter of a GET to "bookcity/get_index_list" through the inherited get helper. On success,
 * fastjson parses the message into GetRecommednBookData, and that object's data becomes the result
 * value. A failed result is returned as get produced it.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetRecommednBookData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetRecommendsDataTask extends BaseTask<GetRecommednBookData> {

    public GetRecommendsDataTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetRecommednBookData> onHttpRequest(
            Object... args) {
        Map<String, String> map = new HashMap<>();
        // args[0] is required: a missing argument throws ArrayIndexOutOfBoundsException, and a
        // null one throws NullPointerException from toString.
        map.put("tab_type", args[0].toString());
       Result fastResult = get("bookcity/get_index_list",
                map);
        if (fastResult.isSuccess()) {
            GetRecommednBookData getRankData = JSON.parseObject(
                    fastResult.getMessage(), GetRecommednBookData.class);
            fastResult.setValue(getRankData.getData());
        }

        return fastResult;
    }

}
