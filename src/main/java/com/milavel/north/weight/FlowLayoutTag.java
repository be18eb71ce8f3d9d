/*
 * Turns a list of BoyInfo entries into text tabs by passing their names, in list order, to
 * FlowTabLayout.addTabs. Each tab click is forwarded, with its position and TextView, to the
 * listener set here.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavel.north.bean.BoyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页的频道标签
 */
public class FlowLayoutTag extends FlowTabLayout {

    private IOnTabClickListener onTabClickListener;

    public FlowLayoutTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tab positions match list order; only the tab whose index equals selected is highlighted, so
     * a value outside the list highlights none.
     */
    public void initData(List<BoyInfo> list, int selected) {
        List<String> names = new ArrayList<>();
        for (BoyInfo info : list) {
            names.add(info.getName());
        }
        addTabs(names, selected);
    }

    public void setOnTabClickListener(IOnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @Override
    void onTab(int position, TextView view) {
        // Clicks made before a listener is set are dropped.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position, view);
        }
    }

    public interface IOnTabClickListener {
        void onTabClick(int position, TextView view);
    }
}
