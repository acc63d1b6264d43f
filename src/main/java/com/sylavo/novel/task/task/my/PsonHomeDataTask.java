/*
 * Requests the homepage information for the logged-in reader, keyed by that reader's id, and on
 * success sets the nested data parsed from the JSON message as the result value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.PsonHomeData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取个人首页信息
 */
public class PsonHomeDataTask extends BaseTask<PsonHomeData> {

    public PsonHomeDataTask(Context context) {
        super(context);
    }

    @Override
    protected Result<PsonHomeData> onHttpRequest(Object... params) {
        Map<String, String> requestParams = new HashMap<String, String>();
        LoginedUser mLoginedUser = LoginedUser.getLoginedUser();
        // With no logged-in user, reader_id is still sent, as an empty string, rather than being
        // left out.
        requestParams.put("reader_id", mLoginedUser != null ? mLoginedUser.getReaderInfo().getReader_id() : "");
        Result<PsonHomeData> mResult = get("reader/get_homepage_info", requestParams);
        if (mResult.isSuccess()) {
            PsonHomeData data = JSON.parseObject(mResult.getMessage(), PsonHomeData.class);
            // Only the nested data object is kept; the wrapper parsed from the message is
            // discarded.
            mResult.setValue(data.getData());
        }
        return mResult;
    }
}
