package com.milavel.north.network;

/**
 * 接口地址，请求时拼在 Config.getOpenNewApi() 之后
 */
public class Api {
    // 书籍简介及相关推荐
    public static final String BookINFO = "/api/book/info";
    // 同名书籍的全部来源
    public static final String GET_SELCHER_TXT = "/api/book/sources";
    // 搜索书籍
    public static final String GET_SELCHER = "/api/book/search";
    // 热搜词
    public static final String GET_HOT = "/api/book/hot";
    // 查询书架
    public static final String GET_SHELF = "/api/shelf/list";
    // 加入、删除书架
    public static final String GET_UPDATE = "/api/shelf/update";
    // 异常上报
    public static final String GET_LOG = "/api/log/report";
    // 广告点击统计
    public static final String GET_ADV = "/api/ad/click";
    // 广告展示统计
    public static final String GET_LOG_SHOW = "/api/ad/show";
    // 分类
    public static final String BOOkGROUP = "/api/group/tree";
    // 分类下的书籍
    public static final String BOOkGROUP_DEILS = "/api/group/books";
    // 精选、排行榜分组
    public static final String CHOOSE_API_LIST = "/api/choose/list";
    // 版本更新、免广告天数
    public static final String GET_DOWNLOAD = "/api/app/version";
}
