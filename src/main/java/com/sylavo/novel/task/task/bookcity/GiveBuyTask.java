/*
 * Buys one book. args[0] goes out as "book_id" in a GET to "book/buy", and on success the message
 * is parsed into GetBuyData, whose data is stored as the result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetBuyData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GiveBuyTask extends BaseTask<GetBuyData> {

	public GiveBuyTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetBuyData> onHttpRequest(Object... args) {
		Map<String, String> map = new HashMap<>();
		// A null or absent args[0] throws here, before any request is sent.
		map.put("book_id", args[0].toString());
		Result fastResult = get("book/buy", map);
		if (fastResult.isSuccess()) {
			GetBuyData getRankData = JSON.parseObject(
					fastResult.getMessage(), GetBuyData.class);
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
