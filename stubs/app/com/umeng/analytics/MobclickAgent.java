// Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent: written from its callers in this app.
// No analytics are collected here: every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
