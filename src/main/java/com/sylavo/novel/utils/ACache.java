package com.sylavo.novel.utils;

import android.content.Context;

import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个key一个文件，放在应用缓存目录的ACache目录下，值用Java序列化保存。
 */
public class ACache {

    private static ACache instance;

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * One cache for the process, in getCacheDir()/ACache; the directory is made again if it has
     * gone missing.
     */
    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new ACache(dir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return instance;
    }

    private File newFile(String key) {
        // The key is used as the file name; hashCode keeps keys with '/' or other odd characters
        // safe.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * 保存对象，覆盖同名key
     */
    public void put(String key, Serializable value) {
        File file = newFile(key);
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(new FileOutputStream(file));
            os.writeObject(value);
            os.flush();
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // nothing
                }
            }
        }
    }

    /**
     * 读取对象，没有缓存或读失败时返回null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(new FileInputStream(file));
            return is.readObject();
        } catch (Exception e) {
            LogUtils.e(e.getMessage(), e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // nothing
                }
            }
        }
    }

    /**
     * 删除缓存，返回是否删除了文件
     */
    public boolean remove(String key) {
        return newFile(key).delete();
    }
}
