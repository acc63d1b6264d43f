/*
 * Sends a reward for a book: args[0] as "book_id" and args[1] as "hlb" go in a GET to
 * "book/reward". Successful responses are parsed into GiveRecommendData, the same type the
 * recommend and yp tasks use, and its data is set as the result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GiveRewardTask extends BaseTask<GiveRecommendData> {

	public GiveRewardTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GiveRecommendData> onHttpRequest(Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("book_id", args[0].toString());
		map.put("hlb", args[1].toString());
		Result fastResult = get("book/reward", map);
		if (fastResult.isSuccess()) {
			GiveRecommendData getRankData = JSON.parseObject(
					fastResult.getMessage(), GiveRecommendData.class);
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
