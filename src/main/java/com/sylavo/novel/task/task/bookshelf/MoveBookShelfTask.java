/*
 * Moves one book to a shelf on the server. The caller passes the book id and then the shelf id to
 * execute, and both are sent as query values. On success the response message is parsed as JSON
 * and its data part becomes the result value.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 移动书籍到书架
 */
public class MoveBookShelfTask extends BaseTask<GetNoResultData> {


    public MoveBookShelfTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... objects) {
        Result<GetNoResultData> result = null;
        String book_id;
        // Any object works here because toString is used, so an Integer 42 becomes "42". A null
        // argument throws at this line before any request is sent.
        book_id =String.valueOf(objects[0].toString());
        String shelf_id;
        shelf_id=String.valueOf(objects[1].toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("book_id",book_id);
        map.put("shelf_id",shelf_id);
        result = get("bookshelf/move_to_shelf", map);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
