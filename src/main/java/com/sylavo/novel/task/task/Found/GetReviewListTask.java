/*
 * Fetches one page of reviews for a book from book/get_review_list. Three positional arguments
 * become query parameters. On success the JSON reply's data part replaces the result's value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetReviewListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 作品书评列表
 */
public class GetReviewListTask extends BaseTask<GetReviewListData> {
    public GetReviewListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetReviewListData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] book_id, [1] count, [2] page. A missing argument throws
        // ArrayIndexOutOfBoundsException, and a null one throws NullPointerException on toString.
        map.put("book_id", params[0].toString());
        map.put("count", params[1].toString());
        map.put("page", params[2].toString());
        Result<GetReviewListData> result = get("book/get_review_list", map);
        if (result.isSuccess()) {
            // The message must parse into an object, because getData is called without a null
            // check.
            result.setValue(JSON.parseObject(result.getMessage(), GetReviewListData.class).getData());
        }
        return result;
    }
}
