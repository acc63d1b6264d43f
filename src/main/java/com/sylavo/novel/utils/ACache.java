package com.sylavo.novel.utils;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个key一个文件，放在应用缓存目录的ACache目录下，值用Java序列化保存。
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cache in getCacheDir()/ACache; SerializableUtil makes the directory when it writes.
     */
    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getApplicationContext().getCacheDir(), "ACache"));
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
        SerializableUtil.serializeToFile(value, newFile(key).getPath());
    }

    /**
     * 读取对象，没有缓存或读失败时返回null
     */
    public Object getAsObject(String key) {
        return SerializableUtil.unSerializeFromFile(newFile(key).getPath());
    }

    /**
     * 删除缓存
     */
    public void remove(String key) {
        newFile(key).delete();
    }
}
