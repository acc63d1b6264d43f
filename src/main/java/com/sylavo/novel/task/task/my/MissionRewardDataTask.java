/*
 * Claims a task reward. objs[0] is sent as task_type, and the endpoint is chosen from the type
 * field set by setFinishType.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.MissionRewardData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务奖励
 * type 为 2 时领取每日任务奖励，否则领取个人任务奖励
 */
public class MissionRewardDataTask extends BaseTask<MissionRewardData> {

    /**
     * Defaults to 1, so without a call to setFinishType the personal bonus endpoint is used.
     */
    private int type = 1;

    public MissionRewardDataTask(Context context) {
        super(context);
    }

    public void setFinishType(int type) {
        this.type = type;
    }

    @Override
    protected Result<MissionRewardData> onHttpRequest(Object... objs) {
        Result<MissionRewardData> result ;
        Map<String,String> map = new HashMap<String,String>();
        map.put("task_type",objs[0].toString());

        // Only the value 2 selects the daily endpoint. Values such as 1, 3 or 0 all go to the
        // personal one.
        String url = type == 2 ? "reader/get_daily_task_bonus" : "reader/get_personal_task_bonus";
        result = get(url, map);
        if (result.isSuccess())
            result.setValue(JSON.parseObject(result.getMessage(), MissionRewardData.class).getData());
        return result;
    }
}
