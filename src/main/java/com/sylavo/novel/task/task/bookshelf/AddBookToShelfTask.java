/*
 * Adds a book to the shelf. args[0] is sent as "book_id" in a GET to "bookshelf/favor", and a
 * successful response is parsed into GetNoResultData, whose data becomes the result value.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class AddBookToShelfTask extends BaseTask<GetNoResultData> {

	public AddBookToShelfTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetNoResultData> onHttpRequest(
			Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("book_id", args[0].toString());
		Result fastResult = get("bookshelf/favor",
				map);
		if (fastResult.isSuccess()) {
			GetNoResultData getRankData = JSON.parseObject(
					fastResult.getMessage(), GetNoResultData.class);
			// The value is getData() of the parsed wrapper, not the wrapper itself, so callers see
			// only the inner payload.
			fastResult.setValue(getRankData.getData());
		}

		return fastResult;
	}

}
