/*
 * Fetches the price of one book. args[0] is sent as "book_id" in a GET to "book/get_price", and a
 * successful response is parsed with fastjson into GetBuyInfoData, whose data replaces the result
 * value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetBuyInfoData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GiveBuyInfoTask extends BaseTask<GetBuyInfoData> {

	public GiveBuyInfoTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetBuyInfoData> onHttpRequest(Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("book_id", args[0].toString());
		Result fastResult = get("book/get_price", map);
		// Only successful results are parsed; on failure the result goes back exactly as get
		// returned it.
		if (fastResult.isSuccess()) {
			GetBuyInfoData getRankData = JSON.parseObject(
					fastResult.getMessage(), GetBuyInfoData.class);
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
