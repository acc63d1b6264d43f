/*
 * Gives recommendations to a book. args[0] becomes "book_id" and args[1] becomes "count" in a GET
 * to "book/give_recommend". On success, fastjson parses the message into GiveRecommendData, and
 * its data becomes the result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GiveRecommendTask extends BaseTask<GiveRecommendData> {

	public GiveRecommendTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GiveRecommendData> onHttpRequest(Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("book_id", args[0].toString());
		// count is sent as args[1].toString(), so an Integer 3 is sent as "3"; no range check is
		// made here.
		map.put("count", args[1].toString());
		Result fastResult = get("book/give_recommend", map);
		if (fastResult.isSuccess()) {
			GiveRecommendData getRankData = JSON.parseObject(
					fastResult.getMessage(), GiveRecommendData.class);
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
