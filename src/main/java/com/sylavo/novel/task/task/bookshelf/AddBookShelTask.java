/*
 * Creates a named bookshelf by sending args[0] as "shelf_name" in a GET to "bookshelf/add_shelf".
 * It returns get's result untouched, with no fastjson parsing.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class AddBookShelTask extends BaseTask<BaseData> {

	public AddBookShelTask(Context context) {
		super(context);
	}

	@Override
	protected Result<BaseData> onHttpRequest(
			Object... args) {
		Map<String, String> map = new HashMap<>();
		map.put("shelf_name", args[0].toString());
		return get("bookshelf/add_shelf",
				map);
	}

	/**
	 * Convenience entry point that passes shelfName as the only argument to the inherited execute.
	 */
	public void addBookShelf(String shelfName){
		execute(shelfName);
	}
}
