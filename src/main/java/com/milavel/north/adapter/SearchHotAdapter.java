/*
 * Binds each HotBean's book name into item_search_hot. The bean's authorName is not shown here.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.bean.HotBean;

import java.util.List;

/**
 * Hot search words, one chip per book name.
 */
public class SearchHotAdapter extends AutoRVAdapter {

    private List<HotBean> beanList;

    public SearchHotAdapter(Context context, List<HotBean> beanList) {
        super(context, beanList);
        this.beanList = beanList;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_search_hot;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The "" prefix shows a null name as the text null.
        holder.getTextView(R.id.text_name).setText("" + beanList.get(position).getBookName());
    }
}
