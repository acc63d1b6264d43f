/*
 * Hands out HTTP client instances through static methods and keeps a shared implementation
 * selector in a static field; whatever value that selector holds, each request builds a new
 * BPDefaultHttpClient.
 */
package com.valratro.bigapple.lib.http;

import com.valratro.bigapple.lib.http.helper.BPHttpConfig;
import com.valratro.bigapple.lib.http.impl.httpclient.BPDefaultHttpClient;

/**
 * @Description:HttpClientFactory的抽象类，获取HttpClient的实现
 */
public abstract class BPHttpClientFactory {
    //HttpClient的实现类型
    private static int httpClientImpl = 0;

    public static BPHttpClient getDefaultCliet() {
        // 两种设置下目前都返回BPDefaultHttpClient
        BPHttpClient httpClient = null;
        if (httpClientImpl == BPHttpConfig.CLIENT_IMPL_HTTPCLIENT) {
            httpClient = getHttpClietImpl();
        } else {
            httpClient = getHttpClietImpl();
        }
        return httpClient;
    }

    /**
     * Builds a new instance on every call, so no client is cached or shared between callers.
     */
    public static BPHttpClient getHttpClietImpl() {
        return new BPDefaultHttpClient();
    }

    public static int getHttpClientImpl() {
        return httpClientImpl;
    }

    /**
     * The field is static, so the value set here is shared by every caller and is read by
     * getDefaultCliet on each call.
     */
    public static void setHttpClientImpl(int httpClientImpl) {
        BPHttpClientFactory.httpClientImpl = httpClientImpl;
    }


}
