package com.valratro.bigapple.lib.bitmap.listeners;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;

/**
 * Stand-in for the missing outside framework interface
 * com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener: written from its callers in
 * this app.
 *
 * 图片加载结果回调（UI线程）。设置了此监听时由监听者自己设置图片。
 */
public interface DisplayImageListener {
    void loadCompleted(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config);

    void loadFailed(ImageView imageView, BitmapDisplayConfig config);
}
