/*
 * Formats server timestamps with one shared pattern.
 */
package com.milavel.north.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 服务器时间戳(秒)转日期字符串
     */
    public static String timestampToDate(long seconds) {
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
