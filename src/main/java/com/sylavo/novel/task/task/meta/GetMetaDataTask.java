/*
 * Fetches app-wide metadata (categories, level list, hot keys, quick replies, URL list) and merges
 * it into the shared GetMetaData instance. That instance is written to file only when the server's
 * md5 differs from the one it holds. The constructor installs logging callbacks and turns off the
 * progress dialog, so a bare task runs silently. update sets the caller's success callback and
 * starts the request with no arguments.
 */
package com.sylavo.novel.task.task.meta;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GetMetaDataTask extends BaseTask<GetMetaData> {

    public GetMetaDataTask(Context context) {
        super(context);

        setShowProgressDialog(false);
        setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetMetaData>() {
            @Override
            public void failCallback(Result<GetMetaData> result) {
                LogUtils.e(result.getMessage());
            }
        });
        setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetMetaData>() {
            @Override
            public void successCallback(Result<GetMetaData> result) {
                LogUtils.d(result.getMessage());
            }
        });
        setAsyncTaskResultNullCallback(new AsyncTaskResultNullCallback() {
            @Override
            public void resultNullCallback() {
                LogUtils.d("没有网络");
            }
        });
    }

    @Override
    protected Result<GetMetaData> onHttpRequest(Object... objs) {
        // 请求
        Map<String, String> params = new HashMap<String, String>();
        Result<GetMetaData> result = get("meta/get_meta_data", params);

        if (result.isSuccess()) {
            // The freshly parsed data is returned to callers whether or not the shared copy
            // changes.
            GetMetaData resultData = JSON.parseObject(result.getMessage(), GetMetaData.class).getData();
            result.setValue(resultData);
            GetMetaData data = GetMetaData.getInstance();

            // The md5 acts as a version stamp. Equal stamps skip both the field copy and the file
            // write. Any difference copies every listed field over and then saves.
            if (!data.getMd5().equals(resultData.getMd5())) {
                data.setCategory_list(resultData.getCategory_list());
                data.setExp_lv_list(resultData.getExp_lv_list());
                data.setHot_key_list(resultData.getHot_key_list());
                data.setMd5(resultData.getMd5());
                data.setQuick_reply_list(resultData.getQuick_reply_list());
                data.setUrl_list(resultData.getUrl_list());
                data.savetoFile();
            }
        }
        return result;
    }

    static public void update(Context context, AsyncTaskSuccessCallback<GetMetaData> callback) {
        GetMetaDataTask task = new GetMetaDataTask(context);
        // This call comes after the constructor set its logging callback, so the caller's callback
        // is the one in place when the task runs.
        task.setAsyncTaskSuccessCallback(callback);
        task.execute();
    }
}
