/*
 * Fetches bookshelf/get_uptime_list with no parameters and, on success, stores the data parsed
 * from the JSON message as the result's value. doGetUptimeTask runs it in the background with no
 * progress dialog.
 */
package com.sylavo.novel.task.task.bookshelf;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.bookshelf.GetUptimeListData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;

public class GetUptimeListTask extends BaseTask<GetUptimeListData> {

    public GetUptimeListTask(Context context) {
        super(context);
    }

    @Override
    protected Result<GetUptimeListData> onHttpRequest(Object... params) {
        // Arguments passed to execute are not used.
        final Result<GetUptimeListData> result = get("bookshelf/get_uptime_list",new HashMap<String, String>());
        if(result.isSuccess()){
            result.setValue(JSON.parseObject(result.getMessage(),GetUptimeListData.class).getData());
        }
        return result;
    }

    public static void doGetUptimeTask(Context context,AsyncTaskSuccessCallback<GetUptimeListData> successCallback){
        GetUptimeListTask getUptimeListTask = new GetUptimeListTask(context);
        getUptimeListTask.setShowProgressDialog(false);
        // Failures only log the result's message, so the caller hears back only on success.
        getUptimeListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetUptimeListData>() {
            @Override
            public void failCallback(Result<GetUptimeListData> getUptimeListDataResult) {
                LogUtils.e(getUptimeListDataResult.getMessage());
            }
        });
        getUptimeListTask.setAsyncTaskSuccessCallback(successCallback);
        getUptimeListTask.execute();
    }


}
