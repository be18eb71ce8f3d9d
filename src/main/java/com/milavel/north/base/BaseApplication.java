/*
 * Keeps the application Context and one ActivityTaskManager in static fields. Both are assigned in
 * onCreate and are null until the Application has started.
 */
package com.milavel.north.base;

import android.app.Application;
import android.content.Context;

import com.milavel.north.weight.ActivityTaskManager;

public class BaseApplication extends Application {

    private static Context context;
    public static ActivityTaskManager activityTaskManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity, so keeping it in a static field doesn't keep
        // any activity alive.
        context = getApplicationContext();
        activityTaskManager = new ActivityTaskManager();
    }

    public static Context getContext() {
        return context;
    }
}
