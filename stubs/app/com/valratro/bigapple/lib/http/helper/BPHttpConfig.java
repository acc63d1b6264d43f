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

    private final int connectTimeout = 15 * 1000;
    private final int readTimeout = 30 * 1000;
    private final String charset = "UTF-8";

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getCharset() {
        return charset;
    }
}
