/*
 * Supplies an identifier per install, stored in preferences.
 */
package com.milavel.north.utils;

import android.content.Context;

import com.milavel.north.base.BaseApplication;
import com.milavel.north.weight.PreferenceUtils;

import java.util.UUID;

public class OsUtil {

    /**
     * 本机标识(phone_code)：第一次生成UUID并存入配置，以后一直用同一个
     */
    public static String getDeviceId() {
        Context context = BaseApplication.getContext();
        String deviceId = PreferenceUtils.getPrefString(context, "device_id", "");
        // A missing, empty or blank stored value counts as absent, so a new id is generated.
        if (Utility.isEmpty(deviceId)) {
            // Removing the hyphens leaves 32 hexadecimal characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.setPrefString(context, "device_id", deviceId);
        }
        return deviceId;
    }
}
