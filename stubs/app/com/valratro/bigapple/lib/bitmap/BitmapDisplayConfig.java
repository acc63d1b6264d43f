package com.valratro.bigapple.lib.bitmap;

import android.graphics.Bitmap;

import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig: written from its callers in this app.
 *
 * 单次显示的配置：加载中图片、加载失败图片、结果监听。未设置的图片取默认配置的。
 */
public class BitmapDisplayConfig {
    private Bitmap loadingBitmap;
    private Bitmap loadFailedBitmap;
    private DisplayImageListener displayImageListener;

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }

    public Bitmap getLoadFailedBitmap() {
        return loadFailedBitmap;
    }

    public void setLoadFailedBitmap(Bitmap loadFailedBitmap) {
        this.loadFailedBitmap = loadFailedBitmap;
    }

    public DisplayImageListener getDisplayImageListener() {
        return displayImageListener;
    }

    public void setDisplayImageListener(DisplayImageListener displayImageListener) {
        this.displayImageListener = displayImageListener;
    }
}
