/*
 * Requests the tsukkomi count for one chapter, sending the first execute argument as chapter_id,
 * and on success sets the nested data parsed from the JSON message as the result value.
 */
package com.sylavo.novel.task.task.reader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.reader.GetTsukkomiData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取吐槽数量
 */
public class GetTsukkomiTask extends BaseTask<GetTsukkomiData> {
	/**
	 * Package-private request key under which the chapter id is sent.
	 */
	static final String CHAPTER_ID = "chapter_id";

	public GetTsukkomiTask(Context context) {
		super(context);
	}

	@Override
	protected Result<GetTsukkomiData> onHttpRequest(Object... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(CHAPTER_ID, params[0].toString());
		Result<GetTsukkomiData> result = get("chapter/get_tsukkomi_num", map);
		if (result.isSuccess()) {
			result.setValue(JSON.parseObject(result.getMessage(),
					GetTsukkomiData.class).getData());
		}
		return result;
	}

}
