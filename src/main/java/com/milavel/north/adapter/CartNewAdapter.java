/*
 * Binds each url in the list to a rounded cover in item_cart_new, with no text and no separate
 * branch for an empty url.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;

import java.util.List;

/**
 * Comic cover grid: each item is a cover image url.
 */
public class CartNewAdapter extends AutoRVAdapter {

    /**
     * The same list object is handed to the base class, so getItemCount and this lookup agree.
     */
    private List<String> urls;

    public CartNewAdapter(Context context, List<String> urls) {
        super(context, urls);
        this.urls = urls;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_cart_new;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A radius of 5 dp, the same as the other cover grids.
        GlideUtils.CreateImageRound(urls.get(position), holder.getImageView(R.id.iv_logo), 5);
    }
}
