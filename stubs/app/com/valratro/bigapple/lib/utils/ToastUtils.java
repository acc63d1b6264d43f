package com.valratro.bigapple.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.utils.ToastUtils:
 * written from its callers in this app.
 *
 * Toast提示，可在后台线程调用（投递到主线程显示）
 */
public class ToastUtils {

    public static void displayTextShort(final Context context, final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
