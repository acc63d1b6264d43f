/*
 * Declares the HTTP client contract: GET, POST and download calls each take a target address, a
 * request object and a configuration, and return a response or throw.
 */
package com.valratro.bigapple.lib.http;

import com.valratro.bigapple.lib.http.helper.BPHttpConfig;

/**
 * @Description:http客户端接口
 */
public interface BPHttpClient {
    public BPResponse get(String uri, BPRequest bpRequest, BPHttpConfig httpConfig) throws Exception;

    public BPResponse post(String uri, BPRequest bpRequest, BPHttpConfig httpConfig) throws Exception;

    public BPResponse dowload(String url, BPRequest bpRequest, BPHttpConfig httpConfig) throws Exception;
}
