package com.valratro.bigapple.lib;

import android.content.Context;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.Bigapple: written
 * from its callers in this app.
 *
 * 框架全局初始化。这里的其它替身各自取得所需的Context，没有要保存的全局状态，所以什么也不做。
 */
public class Bigapple {

    public static void init(Context context) {
    }
}
