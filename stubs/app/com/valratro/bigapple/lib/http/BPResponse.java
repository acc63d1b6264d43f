package com.valratro.bigapple.lib.http;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.http.BPResponse:
 * written from its callers in this app.
 *
 * http响应：状态码、状态描述、响应文本
 */
public class BPResponse {
    private int statusCode;
    private String reasonPhrase;
    private String resultStr;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public void setReasonPhrase(String reasonPhrase) {
        this.reasonPhrase = reasonPhrase;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
