/*
 * Holds activities in a static map keyed by name. Callers add entries and close them one at a time
 * or all together.
 */
package com.milavel.north.weight;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按名字登记打开的页面，便于统一关闭
 */
public class ActivityTaskManager {

    /**
     * Insertion order is kept, so closeAllActivity finishes screens in the order they were
     * registered.
     */
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static void putActivity(String name, Activity activity) {
        // Reusing a name replaces the old entry without finishing it.
        activities.put(name, activity);
    }

    /**
     * 返回仍在运行的页面，已关闭的返回 null
     */
    public Activity getActivity(String name) {
        Activity activity = activities.get(name);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public static void removeActivity(String name) {
        // Removing by name also finishes that activity if it is still running.
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void closeAllActivity() {
        for (Activity activity : activities.values()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
