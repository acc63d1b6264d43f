/*
 * Posts a comment on a book review through book/add_review_comment. On success the JSON reply is
 * parsed into a comment-specific data type, and its data part becomes the result's value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetSendReviewCommentData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布书评评论
 */
public class GetSendReviewCommentTask extends BaseTask<GetSendReviewCommentData> {
    public GetSendReviewCommentTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetSendReviewCommentData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] review_id, [1] comment_content. A missing or null argument throws
        // before any request is made.
        map.put("review_id", params[0].toString());
        map.put("comment_content", params[1].toString());
        Result<GetSendReviewCommentData> result = get("book/add_review_comment", map);
        if (result.isSuccess()) {
            // Unlike GetSendReviewTask, the reply has its own data type rather than the shared
            // no-result one.
            result.setValue(JSON.parseObject(result.getMessage(), GetSendReviewCommentData.class).getData());
        }
        return result;
    }
}
