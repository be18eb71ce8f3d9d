/*
 * Collects app-level helpers: version and channel lookups, a network clock, the ad-free check and
 * apk installation. getNetTime stores a server time together with the elapsed realtime at that
 * moment. currentTime projects the present time from that pair, so once a fetch has succeeded,
 * isOpenAd measures the ad-free period against server time. Both values of the pair are read and
 * written under the SystemTools class lock.
 */
package com.milavel.north.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.milavel.north.base.BaseApplication;
import com.milavel.north.config.Config;
import com.milavel.north.config.MyFileProvider;
import com.milavel.north.weight.PreferenceUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SystemTools {

    /**
     * One shared client serves every network time request.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * 最近一次取到的网络时间，及取到时的开机时长，都为毫秒
     */
    private static long netTime;
    private static long netElapsed;

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道号：清单里的 meta-data InstallChannel
     */
    public static String getAppMetaData() {
        Context context = BaseApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("InstallChannel") != null) {
                return String.valueOf(info.metaData.get("InstallChannel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * 在后台线程取服务器响应头里的时间，免广告是否到期以它为准，不受手机改时间影响
     */
    public static void getNetTime() {
        // Runs off the calling thread because execute blocks; the caller is not told when or
        // whether it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A HEAD request is enough, since only the Date response header is used.
                    Request request = new Request.Builder().url(Config.getOpenNewApi()).head().build();
                    Response response = client.newCall(request).execute();
                    Date date = response.headers().getDate("Date");
                    response.close();
                    if (date != null) {
                        // Both values are stored together under the class lock, the same lock the
                        // static synchronized currentTime takes, so currentTime never sees one
                        // value updated without the other.
                        synchronized (SystemTools.class) {
                            netTime = date.getTime();
                            netElapsed = SystemClock.elapsedRealtime();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("网络时间获取失败" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * 当前时间：取到过网络时间就按网络时间推算，否则用手机时间
     */
    private static synchronized long currentTime() {
        // Zero means no fetch has succeeded yet.
        if (netTime == 0) {
            return System.currentTimeMillis();
        }
        // elapsedRealtime counts from boot and is unaffected by changes to the device clock. For
        // example, a server time T taken at elapsed 5,000 ms and read at elapsed 65,000 ms gives T
        // plus 60,000 ms.
        return netTime + SystemClock.elapsedRealtime() - netElapsed;
    }

    /**
     * 是否免广告：注册时间("createTime")起"days"天之内为true
     */
    public static boolean isOpenAd() {
        Context context = BaseApplication.getContext();
        String createTime = PreferenceUtils.getPrefString(context, "createTime", "");
        int days;
        try {
            // A non-numeric days value counts as zero, which turns the ad-free state off.
            days = Integer.parseInt(PreferenceUtils.getPrefString(context, "days", "0").trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        if (days <= 0 || Utility.isEmpty(createTime)) {
            return false;
        }
        try {
            Date create = new SimpleDateFormat(DateUtils.PATTERN, Locale.CHINA).parse(createTime);
            // 24L makes the product long; days 3 adds 259,200,000 ms to the creation time. A
            // createTime that does not match DateUtils.PATTERN falls into the ParseException
            // branch and returns false.
            return currentTime() < create.getTime() + days * 24L * 60 * 60 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 安装下载好的apk，7.0以上通过 MyFileProvider 授权
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = MyFileProvider.getUriForFile(context, "com.north.xstt.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
