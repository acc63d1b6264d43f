/*
 * Wraps a one-off request to any endpoint. The constructor stores the path, parameters, response
 * class and success callback. run then starts an inner BaseTask that sends them without a progress
 * dialog. On success the message is parsed into the given class, which must be a BaseData
 * subclass, and its data part becomes the value.
 */
package com.sylavo.novel.task.task.my;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.task.data.BaseData;
import com.sylavo.novel.task.task.BaseTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.Map;

public class EasyTask<T> {
    private String mUrl = null;
    private AsyncTaskSuccessCallback<T> mCallback;
    private Map<String, String> mParams;
    private Class<?> clazz;

    class GeneralTask extends BaseTask<BaseData<T>> {

        public GeneralTask(Context context) {
            super(context);
        }

        @Override
        protected Result<BaseData<T>> onHttpRequest(Object... objects) {
            Result<BaseData<T>> result = get(mUrl, mParams);

            if (result.isSuccess()) {
                // These are unchecked casts. A clazz that is not a BaseData fails here with
                // ClassCastException, and the value's type is not checked against T.
                result.setValue((BaseData<T>) ((BaseData) JSON.parseObject(result.getMessage(), clazz)).getData());
            }

            return result;
        }
    }

    public EasyTask(String url, Map<String, String> params, Class<?> clz, AsyncTaskSuccessCallback<T> callback) {
        mUrl = url;
        mCallback = callback;
        mParams = params;
        clazz = clz;
    }

    public void run(Context context) {
        GeneralTask task = new GeneralTask(context);
        task.setShowProgressDialog(false);
        task.setAsyncTaskSuccessCallback((AsyncTaskSuccessCallback<BaseData<T>>) mCallback);
        task.execute();
    }
}
