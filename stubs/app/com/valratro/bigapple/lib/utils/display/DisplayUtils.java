package com.valratro.bigapple.lib.utils.display;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.utils.display.DisplayUtils: written from its callers in this app.
 *
 * 屏幕尺寸和dp->px换算
 */
public class DisplayUtils {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static float getPxByDp(Activity activity, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
