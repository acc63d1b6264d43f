/*
 * Requests one page of the comment list for a bbs id from bbs/get_bbs_comment_list. On success it
 * parses the raw body that BaseTask.get returns into GetBbsDetailInfoData and stores its data as
 * the Result value.
 */
package com.sylavo.novel.task.task.Bbs;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Bbs.GetBbsDetailInfoData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GetBbsDetailDataTask extends BaseTask<GetBbsDetailInfoData>{

	public GetBbsDetailDataTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetBbsDetailInfoData> onHttpRequest(Object... params) {

		Map<String, String> tmpParams = new HashMap<String, String>();
		//params:着花笺id,对应的参数名选择
		tmpParams.put("bbs_id", params[0].toString());
		// Arguments are positional: bbs id, then count, then page; a missing or null argument
		// throws before any request is sent.
		tmpParams.put("count", params[1].toString());
		tmpParams.put("page", params[2].toString());
		Result<GetBbsDetailInfoData> resultStr = get("bbs/get_bbs_comment_list", tmpParams);
		if (resultStr.isSuccess()) {
			GetBbsDetailInfoData notiData = JSON.parseObject(resultStr.getMessage(),GetBbsDetailInfoData.class);
			resultStr.setValue(notiData.getData());
		}
		return resultStr;
	}

}
