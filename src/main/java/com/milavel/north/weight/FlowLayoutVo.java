/*
 * Turns a list of SubBean groups into text tabs by passing their names, in list order, to
 * FlowTabLayout.addTabs. Each tab click is forwarded, with its position and TextView, to the
 * listener set here.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milavel.north.bean.BookFinishBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行/完结页的分组标签
 */
public class FlowLayoutVo extends FlowTabLayout {

    private IOnTabClickListener onTabClickListener;

    public FlowLayoutVo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Positions follow list order; only the tab at index selected gets the highlight colours, so a
     * value outside the list highlights none.
     */
    public void initData(List<BookFinishBean.Group0Bean.SubBean> list, int selected) {
        List<String> names = new ArrayList<>();
        for (BookFinishBean.Group0Bean.SubBean bean : list) {
            names.add(bean.getName());
        }
        addTabs(names, selected);
    }

    public void setOnTabClickListener(IOnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @Override
    void onTab(int position, TextView view) {
        // Without a listener a click does nothing.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position, view);
        }
    }

    public interface IOnTabClickListener {
        void onTabClick(int pos, TextView view);
    }
}
