/*
 * Calls chapter/buy with the first argument's text as chapter_id. When the result succeeds, it
 * parses the message as JSON into ChapterBuyData and stores the inner data as the result's value;
 * a failed result is returned unchanged.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookshelf.ChapterBuyData;
import com.sylavo.novel.task.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

public class ChapterBuyTask extends BaseTask<ChapterBuyData> {

    public ChapterBuyTask(Context context) {
        super(context);
    }

    @Override
    protected com.valratro.bigapple.lib.asynctask.helper.Result<ChapterBuyData> onHttpRequest(Object... objects) {
        Map<String,String> map = new HashMap<>();
        map.put("chapter_id",objects[0].toString());
        com.valratro.bigapple.lib.asynctask.helper.Result<ChapterBuyData> result = get("chapter/buy",map);
        if(result.isSuccess()){
            result.setValue(JSON.parseObject(result.getMessage(),ChapterBuyData.class).getData());
        }
        return result;
    }
}
