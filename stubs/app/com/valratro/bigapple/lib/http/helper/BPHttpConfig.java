package com.valratro.bigapple.lib.http.helper;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.http.helper.BPHttpConfig: written from its callers in this app.
 *
 * http请求配置：客户端实现类型、超时、字符集
 */
public class BPHttpConfig {
    /** HttpClient实现（BPHttpClientFactory的默认值） */
    public static final int CLIENT_IMPL_HTTPCLIENT = 0;

    private int connectTimeout = 15 * 1000;
    private int readTimeout = 30 * 1000;
    private String charset = "UTF-8";

    public BPHttpConfig() {
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
