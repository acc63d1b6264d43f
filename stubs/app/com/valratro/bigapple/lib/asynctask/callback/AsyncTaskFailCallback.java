package com.valratro.bigapple.lib.asynctask.callback;

import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback: written from its callers in
 * this app.
 *
 * 任务失败时在UI线程回调，result.getMessage()为错误信息（可能为null）
 */
public interface AsyncTaskFailCallback<T> {
    void failCallback(Result<T> result);
}
