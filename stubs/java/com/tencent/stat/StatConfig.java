// Stand-in for the Tencent MTA stat SDK (com.tencent.stat), which no package registry serves:
// the install channel is the manifest's <meta-data android:name="InstallChannel">.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatConfig {

    public static String getInstallChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("InstallChannel") != null) {
                return String.valueOf(info.metaData.get("InstallChannel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
