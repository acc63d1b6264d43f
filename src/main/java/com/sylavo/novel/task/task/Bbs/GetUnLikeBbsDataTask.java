/*
 * Sends an unlike request for one bbs id to bbs/unlike_bbs through BaseTask.get. On success it
 * parses the raw body into GetNoResultData and sets its data as the Result value.
 */
package com.sylavo.novel.task.task.Bbs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 *         取消点赞任务
 * 
 */
public class GetUnLikeBbsDataTask extends BaseTask<GetNoResultData> {

	public GetUnLikeBbsDataTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetNoResultData> onHttpRequest(Object... params) {

		Map<String, String> tmpParams = new HashMap<String, String>();
		tmpParams.put("bbs_id", params[0].toString());// params:着花笺id
		Result<GetNoResultData> resultStr = get("bbs/unlike_bbs", tmpParams);
		if (resultStr.isSuccess()) {
			// On failure the value stays unset, and callers read the error text from the message.
			GetNoResultData updateData = JSON.parseObject(resultStr.getMessage(), GetNoResultData.class);
			resultStr.setValue(updateData.getData());
		}
		return resultStr;
	}

}
