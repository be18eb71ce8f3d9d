/*
 * Binds a list of saved books into cells showing a cover and name. A book without a picture URL
 * hides its info block. Tapping any cell only posts a fixed String event on the default EventBus,
 * and no book data is passed. setData keeps this adapter's list and the base class's list field
 * pointing at the same list.
 */
package com.milavel.north.adapter;

import android.content.Context;
import android.view.View;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.utils.Utility;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The list field holds the constructor's list until setData replaces it.
 */
public class MyBookAdapter extends AutoRVAdapter {
    private List<InfoBean> list;
    public MyBookAdapter(Context context, List<?> list) {
        super(context, list);
        // The unchecked cast assumes the caller passes InfoBean items; anything else fails only
        // when a row is bound.
        this.list = (List<InfoBean>) list;
    }

    /**
     * A null argument clears the current list in place. A non-null list is assigned to both this
     * field and the base field, so counting and binding read the same list. Both paths then
     * redraw.
     */
    public void setData(List<InfoBean> list) {
        if (list == null) {
            this.list.clear();
            notifyDataSetChanged();
        } else {
            this.list = list;
            super.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_books;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final InfoBean infoBean = list.get(position);
        // Rows whose picture URL Utility.isEmpty rejects show neither cover nor name, because
        // ll_msg is hidden.
        if (!Utility.isEmpty(infoBean.getPictureUrl())) {
            if (!Utility.isEmpty(infoBean.getPictureUrl())) {
                GlideUtils.CreateImageRound(infoBean.getPictureUrl(), holder.getImageView(R.id.iv_logo), 5);
            } else {
                holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.img_cover);
            }
            // Concatenating with an empty string turns a null book name into the text null instead
            // of failing.
            holder.getTextView(R.id.text_name).setText("" + infoBean.getBookName());
            holder.getLinearLayout(R.id.ll_msg).setVisibility(View.VISIBLE);
        } else {
            holder.getLinearLayout(R.id.ll_msg).setVisibility(View.GONE);
        }

        holder.getLinearLayout(R.id.ll_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Any subscriber to String events on the default bus receives this fixed message; it
              // says nothing about which book was tapped.
              EventBus.getDefault().post("刷新主页");
            }
        });
    }
}
