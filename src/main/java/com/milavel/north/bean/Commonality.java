/*
 * Holds one value, newsdate, kept as a String, so callers have to convert it before doing any day
 * arithmetic.
 */
package com.milavel.north.bean;

/**
 * 公共信息：newsdate 为免除广告的天数
 */
public class Commonality {

    private String newsdate;

    public String getNewsdate() {
        return newsdate;
    }

    public void setNewsdate(String newsdate) {
        this.newsdate = newsdate;
    }
}
