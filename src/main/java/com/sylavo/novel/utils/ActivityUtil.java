/*
 * Starts an activity of the given class from the current one with a plain explicit Intent that
 * carries no extras.
 */
package com.sylavo.novel.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

    /**
     * 跳转到指定Activity
     */
    public static void gotoActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }
}
