/*
 * Records a like on one tsukkomi through chapter/like_tsukkomi, using the id in params[0]. On
 * success the parsed no-result reply's data part becomes the result's value.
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
 * 支持吐槽任务
 */
public class GetLikeTsuTask extends BaseTask<GetNoResultData> {
    public GetLikeTsuTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetNoResultData> onHttpRequest(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // The single key tsukkomi_id comes from params[0]. A missing argument throws
        // ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
        map.put("tsukkomi_id", params[0].toString());
        Result<GetNoResultData> result = get("chapter/like_tsukkomi", map);
        if (result.isSuccess()) {
            // This parse is the same no-result handling used by GetLikeRevTask, with only the
            // endpoint and key differing.
            result.setValue(JSON.parseObject(result.getMessage(), GetNoResultData.class).getData());
        }
        return result;
    }
}
