/*
 * Posts a tsukkomi on one paragraph of a chapter through chapter/add_tsukkomi. Four positional
 * arguments become query parameters. On success the parsed no-result reply's data part is stored
 * as the value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布吐槽
 */
public class GetSendTsukkomiTask extends BaseTask<GetNoResultData> {
    public GetSendTsukkomiTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] chapter_id, [1] book_id, [2] tsukkomi_content, [3]
        // paragraph_index. Swapping chapter_id and book_id would send each id under the other's
        // key.
        map.put("chapter_id", params[0].toString());
        map.put("book_id", params[1].toString());
        map.put("tsukkomi_content", params[2].toString());
        map.put("paragraph_index", params[3].toString());
        Result<GetNoResultData> result = get("chapter/add_tsukkomi", map);
        if (result.isSuccess()) {
            // The message must parse into an object, because getData is called on it without a
            // check.
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
