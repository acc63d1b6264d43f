package com.valratro.bigapple.lib.asynctask.callback;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback: written from its
 * callers in this app.
 *
 * 任务返回null（如没有网络）时在UI线程回调
 */
public interface AsyncTaskResultNullCallback {
    void resultNullCallback();
}
