/*
 * A three-level tree: the bean holds group_0, which holds the sub list, and each SubBean gives one
 * tag's group_id and name. Every level is Serializable, so the whole tree can be serialized
 * together.
 */
package com.milavel.north.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜的分组标签
 */
public class BookFinishBean implements Serializable {

    /**
     * null until it is set; readers need to check it before getSub.
     */
    private Group0Bean group_0;

    public Group0Bean getGroup_0() {
        return group_0;
    }

    public void setGroup_0(Group0Bean group_0) {
        this.group_0 = group_0;
    }

    /**
     * A static nested class, so it can be created without an outer instance.
     */
    public static class Group0Bean implements Serializable {

        /**
         * May be null or empty; no default list is created.
         */
        private List<SubBean> sub;

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * Each entry is one tab label, with name as the text shown.
         */
        public static class SubBean implements Serializable {

            /**
             * Kept as a String, so comparing ids is a text comparison.
             */
            private String group_id;
            private String name;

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
        }
    }
}
