/*
 * Static helpers for string and int values in the app's default SharedPreferences, plus one writer
 * for long values in the separate private file named setting. Every setter uses apply, so the disk
 * write happens in the background while the next read in the same process already sees the new
 * value.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 偏好设置读写：阅读设置等存默认文件，"setting" 文件存运行标记
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context context) {
        // Resolved again on each call, so callers may pass any Context of the app.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setSettingLong(Context context, String key, long value) {
        // This writes to a different file than the other methods, so getPrefString and getPrefInt
        // never see this value.
        context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
