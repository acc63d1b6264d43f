// Stand-in for the app's server (app.readerhost.example and the other hosts the code names), which
// can't be had: a small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
// (http.proxyHost/http.proxyPort). It keeps its state in memory, seeded from seed.json beside it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start(int)} (0 = any free port), point the app's http.proxyHost/http.proxyPort
 * at 127.0.0.1:{@link #port()}. Requests arrive as absolute URIs
 * ("GET http://app.readerhost.example/book/buy?..."); the path picks the endpoint whatever the host.
 * HTTPS (the avatar upload to https://app.novel.example) goes through a CONNECT listener at
 * {@link #httpsProxyPort()} (https.proxyHost/https.proxyPort) to an HttpsServer whose self-signed
 * certificate the client trusts through javax.net.ssl.trustStore={@link #keyStorePath()}.
 */
public class StubServer {
    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final byte[] placeholderPng;
    private HttpsServer https;
    private ServerSocket connectProxy;
    private File keyStore;

    private StubServer(HttpServer http) {
        this.http = http;
        this.store = new Store();
        this.api = new Api(store);
        this.placeholderPng = png(60, 80, new Color(0xB0, 0xC4, 0xDE));
    }

    public static StubServer start(int port) throws IOException {
        File keyStore = File.createTempFile("stubserver", ".p12");
        Process keytool = keytool(keyStore); // runs while the seed loads
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer s = new StubServer(http);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                s.handle(ex);
            }
        });
        http.start();
        s.startHttps(keyStore, keytool);
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Port of the CONNECT listener: the app's https.proxyHost/https.proxyPort (HTTPS, the avatar upload). */
    public int httpsProxyPort() {
        return connectProxy.getLocalPort();
    }

    /** The self-signed certificate's keystore (PKCS12, password {@link #KEYSTORE_PASSWORD}): the client's javax.net.ssl.trustStore. */
    public String keyStorePath() {
        return keyStore.getAbsolutePath();
    }

    public static final String KEYSTORE_PASSWORD = "stubserver";

    // ------------------------------------------------------------------ HTTPS

    /** Starts the JDK's keytool making a self-signed certificate for the host the app calls over https. */
    private static Process keytool(File keyStore) throws IOException {
        keyStore.delete();
        keyStore.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        return new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=app.novel.example", "-ext", "SAN=dns:app.novel.example",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", KEYSTORE_PASSWORD)
                .redirectErrorStream(true).start();
    }

    /**
     * An HttpsServer with the same handler, reached through a CONNECT listener that answers
     * "200 Connection established" and pipes the bytes both ways.
     */
    private void startHttps(File keyStore, Process p) throws IOException {
        this.keyStore = keyStore;
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keyStore);
            try {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        https.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StubServer.this.handle(ex);
            }
        });
        https.start();
        connectProxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(new Runnable() {
            public void run() {
                while (!connectProxy.isClosed()) {
                    try {
                        final Socket client = connectProxy.accept();
                        daemon(new Runnable() {
                            public void run() {
                                tunnel(client);
                            }
                        });
                    } catch (IOException e) {
                        // a failed accept: the next one is awaited
                    }
                }
            }
        });
    }

    /** Reads the CONNECT request head, answers 200 and pipes the connection to the HttpsServer. */
    private void tunnel(final Socket client) {
        try {
            InputStream in = client.getInputStream();
            int state = 0, b;
            while (state < 4 && (b = in.read()) >= 0) {
                state = (b == (state % 2 == 0 ? '\r' : '\n')) ? state + 1 : (b == '\r' ? 1 : 0);
            }
            final Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(new Runnable() {
                public void run() {
                    pipe(server, client);
                }
            });
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stubserver-https");
        t.setDaemon(true);
        t.start();
    }

    /** The last verification code sent to a phone number or e-mail address (what the SMS would carry), or null. */
    public synchronized String verifyCode(String target) {
        String v = store.verifyCodes.get(target);
        return v == null ? null : v.substring(v.indexOf(':') + 1);
    }

    /** Marks a payment (its transid, e.g. "IAP1") paid, as the payment provider would; recharge/verify_recharge then credits the receipt carrying it with the recharge option it names. */
    public synchronized void markPaid(String transid) {
        store.paidReceipts.add(transid);
    }

    /** The avatar picture a reader uploaded (reader/mod_my_info over https), or null. */
    public synchronized byte[] avatar(String readerId) {
        Store.Acct a = store.readers.get(readerId);
        return a == null ? null : a.avatarPng;
    }

    /** The feedback texts received (setting/app_feedback), oldest first. */
    public synchronized java.util.List<String> feedbacks() {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (com.alibaba.fastjson.JSONObject f : store.feedbacks) out.add(f.getString("feedback_content"));
        return out;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server stand-in on 127.0.0.1:" + s.port() + " (use it as the HTTP proxy)");
        System.out.println("HTTPS through CONNECT on 127.0.0.1:" + s.httpsProxyPort() + " (the HTTPS proxy; trust store "
                + s.keyStorePath() + ", PKCS12, password " + KEYSTORE_PASSWORD + ")");
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            Map<String, String> params = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseQuery(uri.getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
                } else {
                    parseQuery(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                image(ex, path);
            } else if (path.startsWith("/chapter/txt/")) {
                chapterText(ex, path.substring("/chapter/txt/".length()).replace(".txt", ""), params.get("reader"));
            } else if (path.startsWith("/setting/view_") || path.equals("/setting/top_rich_detail")) {
                send(ex, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", page(path.substring("/setting/".length())));
            } else {
                String reply;
                synchronized (this) {
                    reply = api.call(path.substring(1), new Api.Req(params, files));
                }
                send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private synchronized void image(HttpExchange ex, String path) throws IOException {
        byte[] data = placeholderPng;
        if (path.startsWith("/avatar/")) {
            Store.Acct a = store.readers.get(path.substring("/avatar/".length()).replace(".png", ""));
            if (a != null && a.avatarPng != null) data = a.avatarPng;
        }
        send(ex, HttpURLConnection.HTTP_OK, "image/png", data);
    }

    /** A chapter's text file; paid chapters only for a reader who bought them. */
    private synchronized void chapterText(HttpExchange ex, String chapterId, String readerId) throws IOException {
        Map<String, Object> c = store.chapters.get(chapterId);
        if (c == null) {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "no such chapter");
        } else if (!store.canRead(readerId == null ? null : store.readers.get(readerId), store.chapters.get(chapterId))) {
            send(ex, HttpURLConnection.HTTP_FORBIDDEN, "text/plain; charset=utf-8", "chapter not bought");
        } else {
            send(ex, HttpURLConnection.HTTP_OK, "text/plain; charset=utf-8", store.chapterText.get(chapterId));
        }
    }

    private synchronized String page(String name) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (name.equals("view_about")) {
            b.append("<h3>关于我们</h3><p>书城 版本 ").append(store.seed.getJSONObject("version").getString("android_version")).append("</p>");
        } else if (name.equals("view_guide")) {
            b.append("<h3>新手指南</h3><p>在书城找到喜欢的书，加入书架即可阅读。付费章节需用欢乐币订阅。</p>");
        } else if (name.equals("view_yp")) {
            b.append("<h3>月票说明</h3><p>月票可投给喜欢的作品，每月清零。</p>");
        } else if (name.equals("top_rich_detail")) {
            b.append("<h3>土豪榜</h3><ol>");
            for (Store.Acct a : store.readers.values()) {
                long n = store.spent(a, 0);
                if (n > 0) b.append("<li>").append(a.name).append(" ").append(n).append("</li>");
            }
            b.append("</ol>");
        } else {
            b.append("<p>").append(name).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.length() == 0) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is left out
            }
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, file parts to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) files.put(name, data);
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] png(int w, int h, Color color) {
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
