/*
 * Chooses the public API base URL from a static environment switch that defaults to production.
 */
package com.milavel.north.config;

public class Config {

    /**
     * Two host names; getOpenNewApi does not read this array.
     */
    public static String[] DOMAIN = {"apionline.alpha.example" /*正式*/, "apionline.beta.example" /*外网*/};

    static enum Environment {
        DEVELOPMENT,
        TEST,
        PRODUCTION
    }

    public static Environment env = Environment.PRODUCTION;

    public static String DEVELOPMENT_PUBLIC_SERVER_URL = "http://api.dev.example";
    public static String TEST_PUBLIC_SERVER_URL = "http://192.168.1.1:8080";
    public static String PRODUCTION_PUBLIC_SERVER_URL = "http://203.0.113.10";

    /**
     * Returns the URL matching env; the final empty string is reached only when env is null,
     * because the enum has exactly three values.
     */
    public static String getOpenNewApi() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_PUBLIC_SERVER_URL;
        } else if (env == Environment.TEST) {
            return TEST_PUBLIC_SERVER_URL;
        }else if (env == Environment.PRODUCTION){
            return PRODUCTION_PUBLIC_SERVER_URL;
        }
        return "";
    }
}
