/*
 * Fetches the logged-in reader's profile details, keyed by reader id, and stores the parsed data
 * part of the response as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.DetailsData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取我的信息
 */
public class GetDetailsTask extends BaseTask<DetailsData> {


    public GetDetailsTask(Context context) {
        super(context);
    }

    @Override
    protected Result<DetailsData> onHttpRequest(Object... objects) {
        Result<DetailsData> result =null;
        Map<String, String> map = new HashMap<String, String>();
        // This requires a logged-in user with reader info, and the id is taken when the request
        // runs. Any objects passed to execute are ignored.
        map.put("reader_id",LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
        result=get("reader/get_my_info",map);
        if (result.isSuccess()){
            result.setValue(JSON.parseObject(result.getMessage(),DetailsData.class).getData());
        }
        return result;
    }
}
