package com.milavel.north.bean;

import java.io.Serializable;

/**
 * 分组下的一本书；mark_score 不大于5时为评分，否则为搜索人数
 */
public class GroupVo implements Serializable {

    private String title;
    private String author;
    private String icon;
    private String description;
    private String mark_score;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMark_score() {
        return mark_score;
    }

    public void setMark_score(String mark_score) {
        this.mark_score = mark_score;
    }
}
