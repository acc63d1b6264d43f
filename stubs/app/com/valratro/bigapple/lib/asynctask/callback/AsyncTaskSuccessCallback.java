package com.valratro.bigapple.lib.asynctask.callback;

import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback: written from its callers
 * in this app.
 *
 * 任务成功时在UI线程回调
 */
public interface AsyncTaskSuccessCallback<T> {
    void successCallback(Result<T> result);
}
