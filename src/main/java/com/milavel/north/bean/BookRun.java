/*
 * Pairs one book's InfoBean with a list of related top-list entries; BookRun itself isn't
 * Serializable, unlike the entries in its list.
 */
package com.milavel.north.bean;

import java.util.List;

/**
 * 书籍简介：info 为书籍信息，toplist 为相关推荐
 */
public class BookRun {

    private InfoBean info;
    private List<ToplistBean> toplist;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ToplistBean> getToplist() {
        return toplist;
    }

    public void setToplist(List<ToplistBean> toplist) {
        this.toplist = toplist;
    }

    /**
     * An empty subclass: each entry carries Recommend's title, author and icon, which NewAdapter1
     * shows.
     */
    public static class ToplistBean extends Recommend {
    }
}
