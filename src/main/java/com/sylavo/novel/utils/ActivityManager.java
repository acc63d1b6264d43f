/*
 * Keeps one process-wide list of live activities without duplicates, with all access synchronized
 * on the class, and can finish every tracked activity except those of one simple class name.
 */
package com.sylavo.novel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity：基类在onCreate时加入、onDestroy时移除。
 */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes and forgets every live activity whose simple class name is not excludeName, e.g.
     * RegInActivity.class.getSimpleName() keeps only the registration screen.
     */
    public static synchronized void removeAndFinishAllExcludes(String excludeName) {
        // Matches are gathered first and removed after the loop, because removing from activities
        // while iterating it would throw ConcurrentModificationException.
        List<Activity> finishing = new ArrayList<Activity>();
        for (Activity activity : activities) {
            if (!activity.getClass().getSimpleName().equals(excludeName)) {
                finishing.add(activity);
            }
        }
        // The activities leave the list before finish() runs, so a later remove() from their
        // teardown is a no-op.
        activities.removeAll(finishing);
        for (Activity activity : finishing) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
