/*
 * Holds one catalogue entry with plain getters and setters. Because it is Serializable, all five
 * fields, including the cache flag and the failure note, are kept when it is serialized.
 */
package com.milavel.north.bean;

import java.io.Serializable;

/**
 * 目录中的一章：name 为章节地址，content 为章节名，currentPage 为章节序号
 */
public class Book implements Serializable {

    private String name;
    private String content;
    /**
     * An int, so it reads as 0 until it is set.
     */
    private int currentPage;
    // 是否已缓存内容
    private boolean cache;
    // 抓取失败时的说明
    private String book;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setBook(String book) {
        this.book = book;
    }
}
