/*
 * An immutable tag: all three values come from the constructor and there are no setters.
 */
package com.milavel.north.bean;

/**
 * 分类标签：id 为分组编号，sort 为分组序号
 */
public class BoyInfo {

    private String id;
    private String name;
    /**
     * A plain int, so tags can be ordered numerically by it.
     */
    private int sort;

    public BoyInfo(String id, String name, int sort) {
        this.id = id;
        this.name = name;
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
