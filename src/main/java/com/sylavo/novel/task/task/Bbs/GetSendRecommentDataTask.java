/*
 * Submits comment text for one bbs id to bbs/add_bbs_comment through BaseTask.get. On success it
 * parses the raw body into GetSendBbsRecommentData and stores its data as the Result value.
 */
package com.sylavo.novel.task.task.Bbs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Bbs.GetSendBbsRecommentData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 *         评论提交任务
 * 
 */
public class GetSendRecommentDataTask extends BaseTask<GetSendBbsRecommentData> {

	public GetSendRecommentDataTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetSendBbsRecommentData> onHttpRequest(Object... params) {

		Map<String, String> tmpParams = new HashMap<String, String>();
		// params:着花笺id,评论内容
		tmpParams.put("bbs_id", params[0].toString());
		// The comment text is sent exactly as its toString() form, with no trimming or empty check
		// here.
		tmpParams.put("comment_content", params[1].toString());
		Result<GetSendBbsRecommentData> resultStr = get("bbs/add_bbs_comment", tmpParams);
		if (resultStr.isSuccess()) {
			// This is parsed only when get reported success; on failure the message holds error
			// text instead of JSON.
			GetSendBbsRecommentData recommentData = JSON.parseObject(resultStr.getMessage(), GetSendBbsRecommentData.class);
			resultStr.setValue(recommentData.getData());
		}
		return resultStr;
	}

}
