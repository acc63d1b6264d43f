package com.valratro.bigapple.lib.http.impl.httpclient;

import com.valratro.bigapple.lib.http.BPHttpClient;
import com.valratro.bigapple.lib.http.BPRequest;
import com.valratro.bigapple.lib.http.BPResponse;
import com.valratro.bigapple.lib.http.callback.ResultHandlerCallback;
import com.valratro.bigapple.lib.http.helper.BPHttpConfig;
import com.valratro.bigapple.lib.io.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.http.impl.httpclient.BPDefaultHttpClient: written from its callers in
 * this app.
 *
 * 基于HttpURLConnection的默认http客户端。使用url.openConnection()，因此遵循JVM的代理设置
 * （http.proxyHost/http.proxyPort，https经https.proxyHost的CONNECT隧道）。
 * GET参数放在查询串中（UTF-8 URL编码），上传为multipart/form-data。
 */
public class BPDefaultHttpClient implements BPHttpClient {
    private static final int BUFFER_SIZE = 8 * 1024;

    @Override
    public BPResponse get(String uri, BPRequest bpRequest, BPHttpConfig config) throws Exception {
        HttpURLConnection conn = open(appendQuery(uri, bpRequest, config), config);
        try {
            conn.setRequestMethod("GET");
            return readResponse(conn, config);
        } finally {
            conn.disconnect();
        }
    }

    /** The app sends every request as GET (or a download or an upload). */
    @Override
    public BPResponse post(String uri, BPRequest bpRequest, BPHttpConfig config) throws Exception {
        throw new UnsupportedOperationException("POST is not used by the app");
    }

    /**
     * GET下载：把响应体写入请求的下载路径并回调进度。非200状态时不写文件。
     */
    @Override
    public BPResponse dowload(String url, BPRequest bpRequest, BPHttpConfig config) throws Exception {
        String filePath = bpRequest.getDownloadFilePath();
        HttpURLConnection conn = open(appendQuery(url, bpRequest, config), config);
        try {
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            BPResponse response = new BPResponse();
            response.setStatusCode(code);
            response.setReasonPhrase(conn.getResponseMessage());
            if (code != HttpURLConnection.HTTP_OK) {
                response.setResultStr(readBody(conn, config));
                return response;
            }

            ResultHandlerCallback callback = bpRequest.getResultHandlerCallback();
            long total = conn.getContentLength();
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long offset = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    offset += len;
                    if (callback != null) {
                        callback.callBack(offset, total, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (callback != null) {
                callback.callBack(offset, total < 0 ? offset : total, true);
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * multipart/form-data上传：params作为表单字段，files（参数名->本地路径）作为文件部分；
     * 不存在的文件跳过
     */
    public BPResponse upload(String url, Map<String, String> files, Map<String, String> params, BPHttpConfig config) throws Exception {
        String boundary = "----BPBoundary" + Long.toHexString(System.currentTimeMillis());
        String crlf = "\r\n";
        HttpURLConnection conn = open(url, config);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.setChunkedStreamingMode(BUFFER_SIZE);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        out.write(("--" + boundary + crlf).getBytes(config.getCharset()));
                        out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + crlf).getBytes(config.getCharset()));
                        out.write(("Content-Type: text/plain; charset=" + config.getCharset() + crlf + crlf).getBytes(config.getCharset()));
                        out.write((e.getValue() == null ? "" : e.getValue()).getBytes(config.getCharset()));
                        out.write(crlf.getBytes(config.getCharset()));
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, String> e : files.entrySet()) {
                        if (e.getValue() == null) {
                            continue;
                        }
                        File file = new File(e.getValue());
                        if (!file.isFile()) {
                            continue;
                        }
                        String contentType = URLConnection.guessContentTypeFromName(file.getName());
                        if (contentType == null) {
                            contentType = "application/octet-stream";
                        }
                        out.write(("--" + boundary + crlf).getBytes(config.getCharset()));
                        out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"" + crlf).getBytes(config.getCharset()));
                        out.write(("Content-Type: " + contentType + crlf + crlf).getBytes(config.getCharset()));
                        InputStream in = new FileInputStream(file);
                        try {
                            FileUtils.copy(in, out);
                        } finally {
                            in.close();
                        }
                        out.write(crlf.getBytes(config.getCharset()));
                    }
                }
                out.write(("--" + boundary + "--" + crlf).getBytes(config.getCharset()));
            } finally {
                out.close();
            }
            return readResponse(conn, config);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String uri, BPHttpConfig config) throws IOException {
        // openConnection()使用默认ProxySelector，即遵循http.proxyHost等系统属性
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(config.getConnectTimeout());
        conn.setReadTimeout(config.getReadTimeout());
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        return conn;
    }

    private static String appendQuery(String uri, BPRequest bpRequest, BPHttpConfig config) throws IOException {
        String query = encodeParams(bpRequest, config);
        if (query.length() == 0) {
            return uri;
        }
        return uri + (uri.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    private static String encodeParams(BPRequest bpRequest, BPHttpConfig config) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : bpRequest.getParams().entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), config.getCharset())).append('=');
            if (e.getValue() != null) {
                sb.append(URLEncoder.encode(e.getValue(), config.getCharset()));
            }
        }
        return sb.toString();
    }

    private static BPResponse readResponse(HttpURLConnection conn, BPHttpConfig config) throws IOException {
        BPResponse response = new BPResponse();
        response.setStatusCode(conn.getResponseCode());
        response.setReasonPhrase(conn.getResponseMessage());
        response.setResultStr(readBody(conn, config));
        return response;
    }

    /**
     * 读取响应体；错误状态读取错误流。字符集取Content-Type中的charset，默认为配置的字符集。
     */
    private static String readBody(HttpURLConnection conn, BPHttpConfig config) throws IOException {
        InputStream in;
        if (conn.getResponseCode() >= 400) {
            in = conn.getErrorStream();
        } else {
            in = conn.getInputStream();
        }
        if (in == null) {
            return "";
        }
        return FileUtils.readToString(in, charsetOf(conn.getContentType(), config.getCharset()));
    }

    private static String charsetOf(String contentType, String def) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    String cs = part.substring("charset=".length()).trim().replace("\"", "");
                    if (cs.length() > 0) {
                        return cs;
                    }
                }
            }
        }
        return def;
    }
}
