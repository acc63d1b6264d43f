package com.valratro.bigapple.lib.http;

import com.valratro.bigapple.lib.http.callback.ResultHandlerCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.http.BPRequest:
 * written from its callers in this app.
 *
 * http请求参数：普通参数、下载保存路径及进度回调
 */
public class BPRequest {
    private final Map<String, String> params;
    private String downloadFilePath;
    private ResultHandlerCallback resultHandlerCallback;

    public BPRequest(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public ResultHandlerCallback getResultHandlerCallback() {
        return resultHandlerCallback;
    }

    public void setResultHandlerCallback(ResultHandlerCallback resultHandlerCallback) {
        this.resultHandlerCallback = resultHandlerCallback;
    }
}
