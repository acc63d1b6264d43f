/*
 * Fetches the bookcity recommend list with no request parameters and, on success, sets the inner
 * data of the parsed GetFilterBookListData as the Result value. getMasterRecommendLimit6 builds a
 * preset task that shows no progress dialog, writes failures only to the log and passes success to
 * the caller's callback.
 */
package com.sylavo.novel.task.task.bookcity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GetMasterRecommendTask extends BaseTask<GetFilterBookListData> {

    public GetMasterRecommendTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetFilterBookListData> onHttpRequest(Object... params) {
        Map<String, String> paramsMap = new HashMap<>();
        // The map stays empty and params is never read, so any execute arguments are ignored and
        // the number of books returned depends only on the endpoint.
        Result<GetFilterBookListData> result = get("bookcity/get_recommend_list", paramsMap);
        if (result.isSuccess()) {
            GetFilterBookListData data = JSON.parseObject(result.getMessage(), GetFilterBookListData.class);
            result.setValue(data.getData());
        }
        return result;
    }

    /**
     * Builds a new task on each call, so concurrent calls do not share state. The caller's
     * callback receives the Result when the request succeeds.
     */
    public static void getMasterRecommendLimit6(Context context,
                                                AsyncTaskSuccessCallback<GetFilterBookListData> asyncTaskSuccessCallback) {
        GetMasterRecommendTask task = new GetMasterRecommendTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetFilterBookListData>() {
            @Override public void failCallback(Result<GetFilterBookListData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        task.setAsyncTaskSuccessCallback(asyncTaskSuccessCallback);
        // Calling execute with no arguments matches onHttpRequest, which never reads params.
        task.execute();
    }
}
