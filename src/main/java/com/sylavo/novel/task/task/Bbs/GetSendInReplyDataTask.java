/*
 * Posts a reply under a comment to bbs/add_bbs_comment_reply, using a comment id, the reply text
 * and a reader id. On success BaseTask.get's raw body is parsed into GetSendInReplyData, whose
 * data becomes the Result value.
 */
package com.sylavo.novel.task.task.Bbs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Bbs.GetSendInReplyData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 *         评论里面的回复任务
 * 
 */
public class GetSendInReplyDataTask extends BaseTask<GetSendInReplyData> {

	public GetSendInReplyDataTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetSendInReplyData> onHttpRequest(Object... params) {

		Map<String, String> tmpParams = new HashMap<String, String>();
		// params:comment_id,对应的参数名选择
		tmpParams.put("comment_id", params[0].toString());

		// Positions are fixed: params[1] is the reply text and params[2] the old_reader_id; both
		// must be non-null.
		tmpParams.put("reply_content", params[1].toString());
		tmpParams.put("old_reader_id", params[2].toString());
		Result<GetSendInReplyData> resultStr = get("bbs/add_bbs_comment_reply", tmpParams);
		if (resultStr.isSuccess()) {
			GetSendInReplyData replyData = JSON.parseObject(resultStr.getMessage(), GetSendInReplyData.class);
			resultStr.setValue(replyData.getData());
		}
		return resultStr;
	}

}
