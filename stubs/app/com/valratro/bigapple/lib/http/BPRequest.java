package com.valratro.bigapple.lib.http;

import com.valratro.bigapple.lib.http.callback.ResultHandlerCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.http.BPRequest:
 * written from its callers in this app.
 *
 * http请求参数：普通参数、上传文件（参数名->本地路径）、下载保存路径及进度回调
 */
public class BPRequest {
    private Map<String, String> params = new HashMap<String, String>();
    private Map<String, String> files = new HashMap<String, String>();
    private String downloadFilePath;
    private ResultHandlerCallback resultHandlerCallback;

    public BPRequest() {
    }

    public BPRequest(Map<String, String> params) {
        setParams(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public Map<String, String> getFiles() {
        return files;
    }

    public void setFiles(Map<String, String> files) {
        this.files = files != null ? files : new HashMap<String, String>();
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
