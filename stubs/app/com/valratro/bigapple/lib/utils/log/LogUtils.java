package com.valratro.bigapple.lib.utils.log;

import android.util.Log;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.utils.log.LogUtils:
 * written from its callers in this app.
 *
 * android.util.Log的封装，消息可为null
 */
public class LogUtils {
    private static final String TAG = "bigapple";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
