/*
 * Loads one page of ten items from an endpoint path chosen by the caller. The response's data part
 * is parsed as AtteData, and no progress dialog is shown.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.my.AtteData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.HashMap;
import java.util.Map;

public class AtteListDataTask extends BaseTask<AtteData> {


    private String url;

    public AtteListDataTask(Context context,String url) {
        super(context);
        this.url = url;
        setShowProgressDialog(false);
    }

    @Override
    protected Result<AtteData> onHttpRequest(Object... objs) {

        Result<AtteData> result;
        // 请求

        Map<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(10));
        // objs[0] must be an Integer page number, for example 2. Any other type throws
        // ClassCastException here.
        params.put("page", String.valueOf((Integer) objs[0]));
        result = get(url, params);
        if (result.isSuccess()) {
            result.setValue(JSON.parseObject(result.getMessage(), AtteData.class).getData());
        }
        return result;
    }
}
