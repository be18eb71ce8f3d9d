/*
 * Checks connectivity through the system ConnectivityManager of the application context.
 */
package com.milavel.north.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milavel.north.base.BaseApplication;

public class NetWorkUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no default network exists, and a network that is
        // present may still not be connected.
        return info != null && info.isConnected();
    }
}
