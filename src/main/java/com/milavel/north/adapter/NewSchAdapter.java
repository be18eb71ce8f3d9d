/*
 * Binds Recommend entries into item_frist_list, the same layout NewAdapter1 uses for BookRun top
 * lists, with a rounded cover from the icon and the title below it.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.Recommend;

import java.util.List;

/**
 * New-books grid of SchoolboyActivity: cover and title.
 */
public class NewSchAdapter extends AutoRVAdapter {

    /**
     * The same list the base class counts; adding to it needs a notify call before new rows
     * appear.
     */
    private List<Recommend> recommends;

    public NewSchAdapter(Context context, List<Recommend> recommends) {
        super(context, recommends);
        this.recommends = recommends;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_frist_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Recommend recommend = recommends.get(position);
        GlideUtils.CreateImageRound(recommend.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        // The "" prefix shows a null title as the text null.
        holder.getTextView(R.id.text_name).setText("" + recommend.getTitle());
    }
}
