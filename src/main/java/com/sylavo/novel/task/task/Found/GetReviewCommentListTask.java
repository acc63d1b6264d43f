/*
 * Fetches one page of comments under a single book review from book/get_review_comment_list. On
 * success the parsed reply's data part becomes the result's value; a failed request is returned
 * unchanged.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetReviewCommentListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 书评评论列表
 */
public class GetReviewCommentListTask extends BaseTask<GetReviewCommentListData> {
    public GetReviewCommentListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetReviewCommentListData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] review_id, [1] count, [2] page. Each is converted with toString,
        // so a null argument throws before the request is sent.
        map.put("review_id", params[0].toString());
        map.put("count", params[1].toString());
        map.put("page", params[2].toString());
        Result<GetReviewCommentListData> result = get("book/get_review_comment_list", map);
        if (result.isSuccess()) {
            // getData is called straight on the parse result, so the success message must parse
            // into an object.
            result.setValue(JSON.parseObject(result.getMessage(), GetReviewCommentListData.class).getData());
        }
        return result;
    }
}
