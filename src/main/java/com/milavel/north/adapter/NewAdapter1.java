/*
 * Binds BookRun.ToplistBean entries into item_frist_list, loading each icon as a rounded cover and
 * showing its title. No method replaces the list after construction.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.BookRun;

import java.util.List;

/**
 * Grid of related books (BookRun toplist): cover and title.
 */
public class NewAdapter1 extends AutoRVAdapter {

    /**
     * The same list object as the base class's list, so the count and this lookup stay aligned as
     * long as the caller changes this list and then notifies.
     */
    private List<BookRun.ToplistBean> beanList;

    public NewAdapter1(Context context, List<BookRun.ToplistBean> beanList) {
        super(context, beanList);
        this.beanList = beanList;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_frist_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookRun.ToplistBean bean = beanList.get(position);
        GlideUtils.CreateImageRound(bean.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        // The "" prefix shows a null title as the text null instead of leaving the view empty.
        holder.getTextView(R.id.text_name).setText("" + bean.getTitle());
    }
}
