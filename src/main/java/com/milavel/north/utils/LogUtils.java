/*
 * Sends any object's string form, including null, to the error log under one fixed tag.
 */
package com.milavel.north.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "north";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
