/*
 * Reads the screen height in pixels from the application context's display metrics.
 */
package com.milavel.north.utils;

import com.milavel.north.base.BaseApplication;

public class DensityUtils {

    /**
     * 屏幕高度(像素)
     */
    public static int getScreenHeight() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
