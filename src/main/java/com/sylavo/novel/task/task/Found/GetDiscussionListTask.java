/*
 * Fetches one page of discussion-board posts from bbs/get_bbs_list. Four positional arguments
 * become string query parameters. On success the JSON reply is parsed and its data part replaces
 * the result's value; a failed request is returned as it came back from get.
 */
package com.sylavo.novel.task.task.Found;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.Found.GetDiscussionListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 书友会帖子列表
 */
public class GetDiscussionListTask extends BaseTask<GetDiscussionListData> {
    public GetDiscussionListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetDiscussionListData> onHttpRequest(Object... params) {
        // Argument order is fixed: params[0] bbs_type, [1] order, [2] count, [3] page. Fewer than
        // four arguments throws ArrayIndexOutOfBoundsException, and a null one throws on toString.
        Map<String, String> map = new HashMap<String, String>();
        map.put("bbs_type", params[0].toString());
        map.put("order", params[1].toString());
        map.put("count", params[2].toString());
        map.put("page", params[3].toString());
        Result<GetDiscussionListData> result = get("bbs/get_bbs_list", map);
        if (result.isSuccess()) {
            // The message is expected to parse into an object, since getData is called on the
            // parse result without a check.
            result.setValue(JSON.parseObject(result.getMessage(), GetDiscussionListData.class).getData());
        }
        return result;
    }
}
