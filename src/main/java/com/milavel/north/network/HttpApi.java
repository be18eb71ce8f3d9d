/*
 * Holds relative paths for pay status, rankings, recommendations and new books, mostly as boys'
 * and girls' pairs. Callers choose one path by a gender flag and hand it to okHttpModel.get, which
 * puts the API host in front.
 */
package com.milavel.north.network;

/**
 * 推荐、排行榜接口地址，请求时拼在 Config.getOpenNewApi() 之后
 */
public class HttpApi {
    // 是否付款
    public static final String GET_PAY = "/api/pay/status";
    // 热门排行榜（男、女）
    public static final String GET_HOT_RANKING = "/api/rank/hot/boy";
    public static final String GET_HOT_RANGK = "/api/rank/hot/girl";
    // 点击排行榜（男、女）
    public static final String GET_CLICK_RANKING = "/api/rank/click/boy";
    /**
     * The names don't follow the boy/girl split: GET_MEN_RANKING and GET_FAV_MEN hold the girls'
     * paths.
     */
    public static final String GET_MEN_RANKING = "/api/rank/click/girl";
    // 订阅排行榜（男、女）
    public static final String GET_BUY_RANKING = "/api/rank/buy/boy";
    public static final String GET_BUY_RANK = "/api/rank/buy/girl";
    // 收藏排行榜（男、女）
    public static final String GET_FAV_RANK = "/api/rank/fav/boy";
    public static final String GET_FAV_MEN = "/api/rank/fav/girl";
    // 推荐（男、女）
    public static final String GET_BOY_RECOMEND = "/api/recommend/boy";
    public static final String GET_GIRL_RECOMEND = "/api/recommend/girl";
    // 新书榜（男、女）
    public static final String GET_BOOK_RECOMEND = "/api/newbook/boy";
    public static final String GET_BOOK_GIRL = "/api/newbook/girl";
    // 排行榜（男、女）
    public static final String GET_BOOK_RANKING = "/api/rank/book/boy";
    public static final String GET_GIRL_RANKING = "/api/rank/book/girl";
}
