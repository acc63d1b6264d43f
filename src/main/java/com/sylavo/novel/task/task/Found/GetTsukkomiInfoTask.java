/*
 * Fetches one page of tsukkomi for a single paragraph from chapter/get_paragraph_tsukkomi_list.
 * The getTsukkomiInfo helper turns typed arguments into strings and passes them to execute.
 * onHttpRequest reads them by position, sends the request, and on success stores the parsed
 * reply's data part as the value.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetTsukkomiInfoData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 章节段落吐槽列表
 */
public class GetTsukkomiInfoTask extends BaseTask<GetTsukkomiInfoData> {
    public GetTsukkomiInfoTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetTsukkomiInfoData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed order: params[0] chapter_id, [1] paragraph_index, [2] count, [3] page. Each is
        // read with toString, so none may be null.
        map.put("chapter_id", params[0].toString());
        map.put("paragraph_index", params[1].toString());
        map.put("count", params[2].toString());
        map.put("page", params[3].toString());
        Result<GetTsukkomiInfoData> result = get("chapter/get_paragraph_tsukkomi_list", map);
        if (result.isSuccess()) {
            // Parsing runs only on success, so a failed result keeps the value get gave it.
            result.setValue(JSON.parseObject(result.getMessage(), GetTsukkomiInfoData.class).getData());
        }
        return result;
    }

    /**
     * Converts the three ints with String.valueOf and passes all four values to execute, in the
     * same order as the indices onHttpRequest reads. For example, ("c1", 3, 20, 0) yields "c1",
     * "3", "20", "0".
     */
    public void getTsukkomiInfo(String chapter_id,int paragraph_index , int count, int page){
        execute(chapter_id, String.valueOf(paragraph_index), String.valueOf(count), String.valueOf(page));
    }
}
