/*
 * Logs in with a login name and password taken from the first two execute arguments and, on
 * success, sets the nested data parsed from the JSON login response as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换账号
 */
    public class SwitchAccountTask extends BaseTask<AutoRegData> {

    public SwitchAccountTask(Context context) {
        super(context);
    }

    @Override
    protected Result<AutoRegData> onHttpRequest(Object... params) {
        Map<String, String> requestParams = new HashMap<String, String>();
        String login_name = params[0].toString();
        requestParams.put("login_name", params[0].toString());
        // Both arguments go through toString, so any object type is accepted, but a null or
        // missing argument fails before the request is sent.
        requestParams.put("passwd", params[1].toString());
        Result<AutoRegData> mResult = get("signup/login", requestParams);
        if (mResult.isSuccess()) {
            AutoRegData daodashuData = JSON.parseObject(mResult.getMessage(), AutoRegData.class);
            mResult.setValue(daodashuData.getData());
        }
        return mResult;
    }

}
