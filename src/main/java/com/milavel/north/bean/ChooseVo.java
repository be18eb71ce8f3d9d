/*
 * Holds two group trees of the same shape: a group holds a sub list, each sub entry has a
 * group_id, a name and a txtlist of books. The group_0 entries also carry api_name. The book types
 * TxtlistBean and TxtlistBeanX are empty Recommend subclasses, so every listed book has a title,
 * author and icon, and the whole tree is Serializable.
 */
package com.milavel.north.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 精选：group_0 为排行榜分组，group_1 为推荐分组，每个分组带若干本书
 */
public class ChooseVo implements Serializable {

    /**
     * null until it is set; like group_1, it needs a null check before getSub.
     */
    private Group0Bean group_0;
    private Group1Bean group_1;

    public Group0Bean getGroup_0() {
        return group_0;
    }

    public void setGroup_0(Group0Bean group_0) {
        this.group_0 = group_0;
    }

    public Group1Bean getGroup_1() {
        return group_1;
    }

    public void setGroup_1(Group1Bean group_1) {
        this.group_1 = group_1;
    }

    /**
     * Separate from BookFinishBean.Group0Bean even though both are called Group0Bean; this one's
     * entries also carry api_name and txtlist.
     */
    public static class Group0Bean implements Serializable {

        private List<SubBean> sub;

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * One group: an id and a display name, plus the books in that group.
         */
        public static class SubBean implements Serializable {

            private String group_id;
            private String name;
            /**
             * A String stored as given; nothing here checks or uses it.
             */
            private String api_name;
            /**
             * May be null or empty; no default list is created.
             */
            private List<TxtlistBean> txtlist;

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

            public String getApi_name() {
                return api_name;
            }

            public void setApi_name(String api_name) {
                this.api_name = api_name;
            }

            public List<TxtlistBean> getTxtlist() {
                return txtlist;
            }

            public void setTxtlist(List<TxtlistBean> txtlist) {
                this.txtlist = txtlist;
            }

            /**
             * Adds nothing to Recommend; it exists so the list is typed per group.
             */
            public static class TxtlistBean extends Recommend {
            }
        }
    }

    /**
     * The same shape as Group0Bean, but its entries have no api_name.
     */
    public static class Group1Bean implements Serializable {

        private List<SubBeanX> sub;

        public List<SubBeanX> getSub() {
            return sub;
        }

        public void setSub(List<SubBeanX> sub) {
            this.sub = sub;
        }

        /**
         * Named SubBeanX to keep it apart from Group0Bean.SubBean in the same outer class.
         */
        public static class SubBeanX implements Serializable {

            private String group_id;
            private String name;
            /**
             * Holds TxtlistBeanX, which is also an empty Recommend subclass, so code written
             * against Recommend can read either list.
             */
            private List<TxtlistBeanX> txtlist;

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

            public List<TxtlistBeanX> getTxtlist() {
                return txtlist;
            }

            public void setTxtlist(List<TxtlistBeanX> txtlist) {
                this.txtlist = txtlist;
            }

            /**
             * Gives the group_1 books their own type while taking every field from Recommend.
             */
            public static class TxtlistBeanX extends Recommend {
            }
        }
    }
}
