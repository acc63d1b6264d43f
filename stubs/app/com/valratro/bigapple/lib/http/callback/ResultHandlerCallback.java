package com.valratro.bigapple.lib.http.callback;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.http.callback.ResultHandlerCallback: written from its callers in this
 * app.
 *
 * 下载进度回调，下载完成时isDownloadFinish为true
 */
public interface ResultHandlerCallback {
    void callBack(long offset, long total, boolean isDownloadFinish);
}
