package com.valratro.bigapple.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.valratro.bigapple.lib.bitmap.listeners.ClearCacheListener;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.bitmap.BPBitmapLoader: written from its callers in this app.
 *
 * 异步图片加载器（单例）：内存缓存(LruCache) + 磁盘缓存。
 * 在后台线程用HttpURLConnection下载（遵循JVM代理设置）或读取本地文件，用BitmapFactory解码，
 * 在UI线程设置到ImageView；配置了DisplayImageListener时交给监听者设置。
 */
public class BPBitmapLoader {
    /** 清除全部缓存（内存和磁盘） */
    private static final int CLEAR_CACHE_ALL = 0;

    private static BPBitmapLoader instance;

    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final BitmapDisplayConfig defaultBitmapDisplayConfig = new BitmapDisplayConfig();
    private final Map<ImageView, String> viewUris = new WeakHashMap<ImageView, String>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BPBitmapLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private BPBitmapLoader(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "bpbitmap");
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight());
            }
        };
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance = new BPBitmapLoader(appContext);
    }

    public static BPBitmapLoader getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BPBitmapLoader.init has not been called");
        }
        return instance;
    }

    public BitmapDisplayConfig getDefaultBitmapDisplayConfig() {
        return defaultBitmapDisplayConfig;
    }

    public void display(ImageView imageView, String uri) {
        display(imageView, uri, defaultBitmapDisplayConfig);
    }

    /**
     * uri为http(s)地址或本地文件路径
     */
    public void display(final ImageView imageView, final String uri, BitmapDisplayConfig displayConfig) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : defaultBitmapDisplayConfig;
        if (config.getLoadingBitmap() == null) {
            config.setLoadingBitmap(defaultBitmapDisplayConfig.getLoadingBitmap());
        }
        if (config.getLoadFailedBitmap() == null) {
            config.setLoadFailedBitmap(defaultBitmapDisplayConfig.getLoadFailedBitmap());
        }
        if (imageView == null) {
            return;
        }
        synchronized (viewUris) {
            viewUris.put(imageView, uri);
        }
        if (uri == null || uri.length() == 0) {
            deliver(imageView, uri, null, config);
            return;
        }
        Bitmap cached = memoryCache.get(uri);
        if (cached != null) {
            deliver(imageView, uri, cached, config);
            return;
        }
        if (config.getLoadingBitmap() != null) {
            imageView.setImageBitmap(config.getLoadingBitmap());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = loadBitmap(uri);
                } catch (Exception e) {
                    bitmap = null;
                }
                if (bitmap != null) {
                    memoryCache.put(uri, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(imageView, uri, result, config);
                    }
                });
            }
        });
    }

    /**
     * 清除内存和磁盘缓存，完成后在UI线程回调
     */
    public void clearCacheAll(final ClearCacheListener listener) {
        memoryCache.evictAll();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.deleteFileOrDirectory(diskCacheDir.getPath(), false);
                } catch (IOException e) {
                    // 删不掉的文件留在缓存里
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterClearCache(CLEAR_CACHE_ALL, "clear cache all finish");
                        }
                    });
                }
            }
        });
    }

    private void deliver(ImageView imageView, String uri, Bitmap bitmap, BitmapDisplayConfig config) {
        synchronized (viewUris) {
            // 视图已被复用去显示其它图片时不再设置
            String current = viewUris.get(imageView);
            if (current == null ? uri != null : !current.equals(uri)) {
                return;
            }
        }
        DisplayImageListener listener = config.getDisplayImageListener();
        if (bitmap != null) {
            if (listener != null) {
                listener.loadCompleted(imageView, bitmap, config);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            if (listener != null) {
                listener.loadFailed(imageView, config);
            } else if (config.getLoadFailedBitmap() != null) {
                imageView.setImageBitmap(config.getLoadFailedBitmap());
            }
        }
    }

    private Bitmap loadBitmap(String uri) throws IOException {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
            return BitmapFactory.decodeFile(path);
        }
        File file = new File(diskCacheDir, md5(uri));
        if (file.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                return bitmap;
            }
            file.delete();
        }
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        // openConnection()遵循http.proxyHost等系统代理设置
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File tmp = new File(diskCacheDir, file.getName() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                FileUtils.copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                tmp.delete();
                return null;
            }
        } finally {
            conn.disconnect();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            file.delete();
        }
        return bitmap;
    }

    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
