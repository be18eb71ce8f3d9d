/*
 * Builds the fixed list of four ranking categories shown on the ranking screen.
 */
package com.milavel.north.utils;

import com.milavel.north.bean.BoyInfo;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {

    /**
     * 排行榜左侧分类，id 对应 RankingActivity.getRanking 的四个榜单
     */
    public static List<BoyInfo> getRankingTypes() {
        List<BoyInfo> list = new ArrayList<>();
        // The string id and the int field carry the same value in each entry.
        list.add(new BoyInfo("0", "热门榜", 0));
        list.add(new BoyInfo("1", "点击榜", 1));
        list.add(new BoyInfo("2", "订阅榜", 2));
        list.add(new BoyInfo("3", "收藏榜", 3));
        return list;
    }
}
