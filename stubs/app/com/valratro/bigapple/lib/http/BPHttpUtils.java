package com.valratro.bigapple.lib.http;

import com.valratro.bigapple.lib.http.callback.ResultHandlerCallback;
import com.valratro.bigapple.lib.http.helper.BPHttpConfig;
import com.valratro.bigapple.lib.http.impl.httpclient.BPDefaultHttpClient;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.http.BPHttpUtils:
 * written from its callers in this app.
 *
 * 阻塞式的下载和上传工具，须在后台线程调用
 */
public class BPHttpUtils {

    /**
     * 下载文件到filePath，进度通过callback回调；失败（含非200状态）抛出异常
     */
    public static void dowloadFile(String url, Map<String, String> params, String filePath, ResultHandlerCallback callback) throws Exception {
        BPRequest request = new BPRequest(params);
        request.setDownloadFilePath(filePath);
        request.setResultHandlerCallback(callback);
        BPResponse response = BPHttpClientFactory.getDefaultCliet().dowload(url, request, new BPHttpConfig());
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("download failed: " + response.getStatusCode() + " " + response.getReasonPhrase() + " " + url);
        }
    }

    /**
     * multipart/form-data上传：files为参数名->本地文件路径，params为普通表单参数
     */
    public static BPResponse upload(String url, Map<String, String> files, Map<String, String> params) throws Exception {
        return new BPDefaultHttpClient().upload(url, files, params, new BPHttpConfig());
    }
}
