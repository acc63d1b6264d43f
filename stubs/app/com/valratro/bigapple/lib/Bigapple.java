package com.valratro.bigapple.lib;

import android.content.Context;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.Bigapple: written
 * from its callers in this app.
 *
 * 框架全局初始化：保存Application的Context，供其它工具类使用。
 */
public class Bigapple {
    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
