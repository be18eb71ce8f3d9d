/*
 * Holds three top-level groups that share one shape, GroupBean: a group_id, a name and a sub list
 * of SubBean entries. Each getter returns null until its group is set, and the whole object is
 * Serializable.
 */
package com.milavel.north.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类：group_0 男生，group_1 女生，group_2 耽美
 */
public class SortVo implements Serializable {

    /**
     * All three group fields use the same type, so one piece of code can render any of them.
     */
    private GroupBean group_0;
    private GroupBean group_1;
    private GroupBean group_2;

    public GroupBean getGroup_0() {
        return group_0;
    }

    public void setGroup_0(GroupBean group_0) {
        this.group_0 = group_0;
    }

    public GroupBean getGroup_1() {
        return group_1;
    }

    public void setGroup_1(GroupBean group_1) {
        this.group_1 = group_1;
    }

    public GroupBean getGroup_2() {
        return group_2;
    }

    public void setGroup_2(GroupBean group_2) {
        this.group_2 = group_2;
    }

    /**
     * Unlike the ChooseVo and BookFinishBean groups, this one carries its own group_id and name
     * alongside the sub list.
     */
    public static class GroupBean implements Serializable {

        /**
         * Kept as a String, so comparisons are text comparisons.
         */
        private String group_id;
        private String name;
        /**
         * May be null or empty; no default list is created.
         */
        private List<SubBean> sub;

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

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }
    }
}
