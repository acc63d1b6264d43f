/*
 * Applies a 0-255 brightness either to one activity window or to the system setting, clamping it
 * to 10-255 in both cases, and can switch the system to manual brightness mode.
 */
package com.sylavo.novel.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 亮度工具：亮度值取0-255，与系统设置的SCREEN_BRIGHTNESS相同。
 * Saving and switching off automatic brightness write system settings, which needs the
 * WRITE_SETTINGS permission.
 */
public class BrightnessTools {

    /** 最低亮度，避免滑到0时屏幕全黑 */
    private static final int MIN_BRIGHTNESS = 10;

    /**
     * 设置当前Activity窗口的亮度（只影响本窗口）
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window wants a 0-1 fraction: 128 gives about 0.50, 5 is raised to 10 (about 0.04),
        // and 300 is capped at 255 (1.0).
        lp.screenBrightness = Math.max(MIN_BRIGHTNESS, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 保存亮度到系统设置
     */
    public static void saveBrightness(Activity activity, int brightness) {
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                Math.max(MIN_BRIGHTNESS, Math.min(255, brightness)));
        // Notifying the setting's URI lets observers of SCREEN_BRIGHTNESS see the new value.
        resolver.notifyChange(uri, null);
    }

    /**
     * 关闭自动亮度，使手动设置的亮度生效
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
