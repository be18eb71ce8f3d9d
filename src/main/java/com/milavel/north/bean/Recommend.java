/*
 * The shared base for book entries. Because it is Serializable, every subclass (GroupVo,
 * BookRun.ToplistBean and the ChooseVo book types) is too, and the adapters read title, author and
 * icon through it.
 */
package com.milavel.north.bean;

import java.io.Serializable;

/**
 * 推荐、排行榜中的一本书；其他带书名、作者、封面的书籍条目都以它为基类
 */
public class Recommend implements Serializable {

    private String title;
    private String author;
    /**
     * The cover url that the adapters pass to GlideUtils.CreateImageRound.
     */
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
