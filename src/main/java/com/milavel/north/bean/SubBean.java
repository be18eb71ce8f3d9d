/*
 * Serializable holder for one genre under a category, keeping its group id, name and cover
 * address; it has no logic beyond plain getters and setters.
 */
package com.milavel.north.bean;

import java.io.Serializable;

/**
 * 分类下的子类（题材）
 */
public class SubBean implements Serializable {

    private String group_id;
    private String name;
    // 封面地址
    private String mgUrli;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMgUrli() {
        return mgUrli;
    }

    public void setMgUrli(String mgUrli) {
        this.mgUrli = mgUrli;
    }
}
