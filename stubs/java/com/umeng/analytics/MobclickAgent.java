// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served SDK does not run
// under Robolectric (see the build notes). Plain stand-in: it records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
        // records nothing
    }

    public static void onPause(Context context) {
        // records nothing
    }

    public static void onPageStart(String page) {
        // records nothing
    }

    public static void onPageEnd(String page) {
        // records nothing
    }

    public static void onEvent(Context context, String eventId) {
        // records nothing
    }

    public static void onProfileSignOff() {
        // records nothing
    }
}
