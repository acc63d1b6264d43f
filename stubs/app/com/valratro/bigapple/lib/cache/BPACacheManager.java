package com.valratro.bigapple.lib.cache;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.cache.BPACacheManager:
 * written from its callers in this app.
 *
 * 默认文件缓存的管理：初始化缓存目录（应用缓存目录下的bpacache）
 */
public class BPACacheManager {

    public static void initDefaultCache(Context context) {
        new File(context.getCacheDir(), "bpacache").mkdirs();
    }
}
