package com.valratro.bigapple.lib.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.CompatibleAsyncTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.asynctask.NetAbstractTask: written from its callers in this app.
 *
 * 网络请求任务：执行前显示进度框（默认显示，可用setShowProgressDialog(false)关闭），
 * onHttpRequest在后台线程执行，结束后在UI线程关闭进度框并回调：
 * 结果为null回调resultNullCallback，成功回调successCallback，否则回调failCallback；未设置的回调跳过。
 */
public abstract class NetAbstractTask<T> extends CompatibleAsyncTask<Object, Integer, Result<T>> {
    protected Context context;

    private Dialog progressDialog;
    private boolean showProgressDialog = true;

    private AsyncTaskSuccessCallback<T> asyncTaskSuccessCallback;
    private AsyncTaskFailCallback<T> asyncTaskFailCallback;
    private AsyncTaskResultNullCallback asyncTaskResultNullCallback;

    public NetAbstractTask(Context context) {
        this.context = context;
    }

    /**
     * 在后台线程执行的请求，可返回null
     */
    protected abstract Result<T> onHttpRequest(Object... params);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgressDialog && progressDialog != null && !progressDialog.isShowing()) {
            // 只能在未结束的Activity上显示对话框
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    protected Result<T> doInBackground(Object... params) {
        return onHttpRequest(params);
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        super.onPostExecute(result);
        dismissProgressDialog();
        if (null == result) {
            if (asyncTaskResultNullCallback != null) {
                asyncTaskResultNullCallback.resultNullCallback();
            }
        } else if (result.isSuccess()) {
            if (asyncTaskSuccessCallback != null) {
                asyncTaskSuccessCallback.successCallback(result);
            }
        } else {
            if (asyncTaskFailCallback != null) {
                asyncTaskFailCallback.failCallback(result);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setProgressDialog(Dialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
    }

    public void setAsyncTaskSuccessCallback(AsyncTaskSuccessCallback<T> asyncTaskSuccessCallback) {
        this.asyncTaskSuccessCallback = asyncTaskSuccessCallback;
    }

    public void setAsyncTaskFailCallback(AsyncTaskFailCallback<T> asyncTaskFailCallback) {
        this.asyncTaskFailCallback = asyncTaskFailCallback;
    }

    public void setAsyncTaskResultNullCallback(AsyncTaskResultNullCallback asyncTaskResultNullCallback) {
        this.asyncTaskResultNullCallback = asyncTaskResultNullCallback;
    }
}
