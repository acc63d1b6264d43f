package com.sylavo.novel.utils;

import com.valratro.bigapple.lib.http.BPHttpClientFactory;
import com.valratro.bigapple.lib.http.BPRequest;
import com.valratro.bigapple.lib.http.BPResponse;
import com.valratro.bigapple.lib.http.helper.BPHttpConfig;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.Map;

/**
 * 网络请求：通过框架默认的http客户端发GET请求，参数放在查询串中。
 */
public class HttpUtil {

    /**
     * Blocking GET; call it off the main thread. Throws on a connection failure; an HTTP error
     * status comes back in the response.
     */
    public static BPResponse get(String url, Map<String, String> params) throws Exception {
        LogUtils.d("GET " + url);
        return BPHttpClientFactory.getDefaultCliet().get(url, new BPRequest(params), new BPHttpConfig());
    }
}
