/*
 * Two plain String fields, the book name and the author name; not Serializable, unlike Recommend.
 */
package com.milavel.north.bean;

/**
 * 热搜词
 */
public class HotBean {

    private String bookName;
    private String authorName;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
