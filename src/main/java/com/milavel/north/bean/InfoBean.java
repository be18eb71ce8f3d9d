/*
 * Holds one book's data as a mutable, serializable bean with no logic beyond plain getters and
 * setters. It carries display details (name, author, cover, tags, synopsis, comments), flags kept
 * as strings, a boolean selection mark for downloads, and the per-site patterns and domains used
 * for data fetching. DBHelper passes this class to DbManager.getCreateTable when building each of
 * its three tables.
 */
package com.milavel.north.bean;

import java.io.Serializable;

public class InfoBean implements Serializable {

    /**
     * Boxed Long, so it stays null until set, unlike the primitive isSelect field, which starts
     * false.
     */
    private Long id;

    private String bookName;
    private String bookID;
    private String sourceName;
    private String authorName;
    private String pictureUrl;
    private String createTime;
    /**
     * Held as text rather than a boolean, so callers must compare string values, and null is
     * possible.
     */
    private String isCollection; //是否收藏
    private String lable;//图书作品标签
    /**
     * Also a string flag; the spelling of the name is what the getter and setter use, so keep it
     * when renaming.
     */
    private String frist;//是否优选
    private String aid;


    // 小说简介
    private String presentation;
    // 包含关键字
    private String comment;
    // 书城首页-搜索页面-点击书籍展示-评论部分
    private String recommendBooks;


    /**
     * 底层接口（用于数据抓取）
     */
    // 本小说的分类编号
    private String kindID;
    // 网站编号ID
    private String web_id;
    // 小说编号ID
    private String txt_id;
    // 小说URL
    private String pcBookUrlReg;
    // 小说列表URL
    private String pcChapterUrlReg;
    /**
     * The WAP patterns sit beside the PC ones, and nothing here links a pattern to a domain;
     * callers pair them.
     */
    private String wapBookUrlReg;
    private String wapChapterUrlReg;
    // 解析小说内容
    private String listChapterReg;
    /**
     * Paired with listChapterReg: one pattern is for the chapter list, the other for a chapter's
     * body.
     */
    private String chapterContentReg;

    // 章节名
    private String chapter;
    // 下载书籍选择
    private boolean isSelect;


    // 接口公共URL
    private String domainPc;
    /**
     * Holds the WAP counterpart of domainPc; both start null until a caller sets them.
     */
    private String domainWap;

    /**
     * Every accessor in this class stores or returns the field as is, with no validation, trimming
     * or copying, so null values pass straight through.
     */
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFrist() {
        return frist;
    }

    public void setFrist(String frist) {
        this.frist = frist;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * The boolean getter is named isSelect and the setter setSelect, so reflection-based tools see
     * a property called select, not isSelect.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Underscore names such as web_id and txt_id are matched exactly by these accessor names, so
     * both must change together.
     */
    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

    public String getTxt_id() {
        return txt_id;
    }

    public void setTxt_id(String txt_id) {
        this.txt_id = txt_id;
    }

    public String getDomainPc() {
        return domainPc;
    }

    public void setDomainPc(String domainPc) {
        this.domainPc = domainPc;
    }

    public String getDomainWap() {
        return domainWap;
    }

    public void setDomainWap(String domainWap) {
        this.domainWap = domainWap;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getPresentation() {
        return presentation;
    }

    public void setPresentation(String presentation) {
        this.presentation = presentation;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRecommendBooks() {
        return recommendBooks;
    }

    public void setRecommendBooks(String recommendBooks) {
        this.recommendBooks = recommendBooks;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getPcBookUrlReg() {
        return pcBookUrlReg;
    }

    public void setPcBookUrlReg(String pcBookUrlReg) {
        this.pcBookUrlReg = pcBookUrlReg;
    }

    public String getPcChapterUrlReg() {
        return pcChapterUrlReg;
    }

    public void setPcChapterUrlReg(String pcChapterUrlReg) {
        this.pcChapterUrlReg = pcChapterUrlReg;
    }

    public String getWapBookUrlReg() {
        return wapBookUrlReg;
    }

    public void setWapBookUrlReg(String wapBookUrlReg) {
        this.wapBookUrlReg = wapBookUrlReg;
    }

    public String getWapChapterUrlReg() {
        return wapChapterUrlReg;
    }

    public void setWapChapterUrlReg(String wapChapterUrlReg) {
        this.wapChapterUrlReg = wapChapterUrlReg;
    }

    public String getListChapterReg() {
        return listChapterReg;
    }

    public void setListChapterReg(String listChapterReg) {
        this.listChapterReg = listChapterReg;
    }

    public String getChapterContentReg() {
        return chapterContentReg;
    }

    public void setChapterContentReg(String chapterContentReg) {
        this.chapterContentReg = chapterContentReg;
    }
}
