package com.milavel.north.utils;

public class Constants {

    /**
     * 接口返回成功的状态码。CODE 与 SUCESSCODE 必须相同：同一个换源接口的返回
     * 在 ContentActivity 按 CODE 判断，在其他页面按 SUCESSCODE 判断
     */
    public static final String SUCESSCODE = "200";
    public static final String CODE = "200";

    /**
     * 广点通应用ID，与各页面的广告位ID一样是占位值
     */
    public static final String APPID = "YOUR_APP_ID";
}
