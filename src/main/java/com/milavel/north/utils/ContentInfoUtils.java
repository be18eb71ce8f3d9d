/*
 * Orders ContentInfo ascending by getChapterIndex, so lower indexes come first.
 */
package com.milavel.north.utils;

import com.milavel.north.bean.ContentInfo;

import java.util.Comparator;

/**
 * 已缓存的章节内容按章节号从小到大排列
 */
public class ContentInfoUtils implements Comparator<ContentInfo> {

    @Override
    public int compare(ContentInfo c1, ContentInfo c2) {
        return c1.getChapterIndex() - c2.getChapterIndex();
    }
}
