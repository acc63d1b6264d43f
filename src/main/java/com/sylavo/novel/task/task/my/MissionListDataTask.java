/*
 * Fetches the reader's task list with no parameters. Arguments to execute are ignored, and on
 * success the parsed data part becomes the result.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.MissionListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class MissionListDataTask extends BaseTask<MissionListData> {

    public MissionListDataTask(Context context) {
        super(context);
    }

    @Override
    protected Result<MissionListData> onHttpRequest(Object... objs) {

        Result<MissionListData> result;

        // get still receives a parameter map here, just one with no entries.
        Map<String,String> map=new HashMap<String,String>();

        result = get("reader/get_task_list", map);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), MissionListData.class).getData());
        return result;
    }
}
