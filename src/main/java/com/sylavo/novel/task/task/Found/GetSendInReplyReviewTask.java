/*
 * Posts a reply to a review comment through book/add_review_comment_reply. The comment id, the
 * reply text and old_reader_id are taken from three positional arguments. On success the parsed
 * reply's data part becomes the result's value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetSendInReplyReviewData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复书评评论
 */
public class GetSendInReplyReviewTask extends BaseTask<GetSendInReplyReviewData> {
    public GetSendInReplyReviewTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetSendInReplyReviewData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] comment_id, [1] reply_content, [2] old_reader_id. The reply text
        // is sent as an ordinary query value through get.
        map.put("comment_id", params[0].toString());
        map.put("reply_content", params[1].toString());
        map.put("old_reader_id", params[2].toString());
        Result<GetSendInReplyReviewData> result = get("book/add_review_comment_reply", map);
        if (result.isSuccess()) {
            // A failed request skips parsing and returns the result unchanged.
            result.setValue(JSON.parseObject(result.getMessage(), GetSendInReplyReviewData.class).getData());
        }
        return result;
    }
}
