/*
 * Publishes a review for a book through book/add_review. The book id and the review text are taken
 * from two positional arguments. On success the parsed no-result reply's data part becomes the
 * value.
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
 * 发布书评
 */
public class GetSendReviewTask extends BaseTask<GetNoResultData> {
    public GetSendReviewTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // params[0] is book_id and params[1] is review_content. Both are converted with toString,
        // so both must be non-null.
        map.put("book_id", params[0].toString());
        map.put("review_content", params[1].toString());
        Result<GetNoResultData> result = get("book/add_review", map);
        if (result.isSuccess()) {
            // A failed result is returned without parsing, so its value stays as get set it.
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
