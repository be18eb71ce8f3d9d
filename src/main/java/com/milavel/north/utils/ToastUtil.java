/*
 * Keeps one shared Toast so a new message replaces the one already on screen.
 */
package com.milavel.north.utils;

import android.widget.Toast;

import com.milavel.north.base.BaseApplication;

public class ToastUtil {

    private static Toast toast;

    /**
     * 复用同一个Toast，连续提示时只显示最新的内容
     */
    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Clearing the field makes the next showToast create a fresh Toast instead of reusing
            // the cancelled one.
            toast = null;
        }
    }
}
