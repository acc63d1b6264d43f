/*
 * Requests one page of the reply list for a comment id from bbs/get_bbs_comment_reply_list. On
 * success it parses the raw body that BaseTask.get returns into GetBbsAllReplyData and stores its
 * data as the Result value.
 */
package com.sylavo.novel.task.task.Bbs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Bbs.GetBbsAllReplyData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetBbsAllReplyDataTask extends BaseTask<GetBbsAllReplyData>{

	public GetBbsAllReplyDataTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetBbsAllReplyData> onHttpRequest(Object... params) {

		Map<String, String> tmpParams = new HashMap<String, String>();
		//params:comment_id,对应的参数名选择
		tmpParams.put("comment_id", params[0].toString());
		// Arguments are positional: comment id, then count, then page, each sent as its toString()
		// text.
		tmpParams.put("count", params[1].toString());
		tmpParams.put("page", params[2].toString());
		Result<GetBbsAllReplyData> resultStr = get("bbs/get_bbs_comment_reply_list", tmpParams);
		if (resultStr.isSuccess()) {
			// This runs only on success, when the message holds the full JSON body rather than
			// error text.
			GetBbsAllReplyData replyData = JSON.parseObject(resultStr.getMessage(),GetBbsAllReplyData.class);
			resultStr.setValue(replyData.getData());
		}
		return resultStr;
	}

}
