/*
 * Follows the same flow as GiveRecommendTask but calls "book/give_yp". args[0] is sent as
 * "book_id" and args[1] as "count". On success, the message is parsed into GiveRecommendData,
 * whose data becomes the result value.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GiveRecommendData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class GiveYpTask extends BaseTask<GiveRecommendData> {

	public GiveYpTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GiveRecommendData> onHttpRequest(Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("book_id", args[0].toString());
		map.put("count", args[1].toString());
		Result fastResult = get("book/give_yp", map);
		// Skipping the parse on failure keeps fastjson from reading a failed response as
		// GiveRecommendData.
		if (fastResult.isSuccess()) {
			GiveRecommendData getRankData = JSON.parseObject(
					fastResult.getMessage(), GiveRecommendData.class);
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
