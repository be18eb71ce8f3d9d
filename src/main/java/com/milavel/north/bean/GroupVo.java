/*
 * Extends Recommend with a description and mark_score. mark_score is a String, so comparing it
 * with 5 needs a numeric conversion first.
 */
package com.milavel.north.bean;

/**
 * 分组下的一本书；mark_score 不大于5时为评分，否则为搜索人数
 */
public class GroupVo extends Recommend {

    private String description;
    /**
     * Stored as given; one field serves both meanings.
     */
    private String mark_score;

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
