/*
 * Screen helpers: they read the system brightness, set a brightness for the current window alone,
 * and swap a SeekBar's progress drawable while keeping its size.
 */
package com.milavel.north.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.milavel.north.base.BaseApplication;

public class AppUtils {

    /**
     * 系统屏幕亮度 0~255
     */
    public static int getSystemBrightness() {
        // 125 is returned when the setting can't be read. The stored system value runs from 0 to
        // 255.
        return Settings.System.getInt(BaseApplication.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 只改变当前窗口的亮度，brightness 取 0~255
     */
    public static void setWindowBrightness(int brightness, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The value is clamped to at least 1 before being scaled to 0..1, so 0 becomes 1/255
        // (about 0.004). For example, 128 gives about 0.50.
        lp.screenBrightness = Math.max(brightness, 1) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 换主题时替换进度条的样式，保留原来的位置大小
     */
    public static void setProgressDrawable(SeekBar seekBar, int drawableId) {
        // A newly loaded drawable starts with empty bounds, so the old ones are captured first and
        // reapplied after the swap.
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        Drawable drawable = seekBar.getResources().getDrawable(drawableId);
        seekBar.setProgressDrawable(drawable);
        seekBar.getProgressDrawable().setBounds(bounds);
    }
}
