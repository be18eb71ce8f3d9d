/*
 * A ViewPager subclass that adds no behaviour of its own, only the XML constructor.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 分类页的书库翻页容器（男生/女生/耽美三页）
 */
public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
