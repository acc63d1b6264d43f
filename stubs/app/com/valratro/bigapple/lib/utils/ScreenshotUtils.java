package com.valratro.bigapple.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.utils.ScreenshotUtils: written from its callers in this app.
 *
 * 截图保存为jpg文件
 */
public class ScreenshotUtils {

    /**
     * 截取Activity的整个窗口
     */
    public static void shotScreen(Activity activity, String jpgPath) {
        shotView(activity.getWindow().getDecorView().getRootView(), jpgPath);
    }

    /**
     * 把View画到位图上并保存为jpg
     */
    public static void shotView(View view, String jpgPath) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            LogUtils.e("shotView: view has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        File file = new File(jpgPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage(), e);
        } finally {
            bitmap.recycle();
        }
    }
}
