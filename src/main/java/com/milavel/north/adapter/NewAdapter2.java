/*
 * Binds Recommend entries into item_new_rank: the icon as a rounded cover, then the title and the
 * author. The list is fixed at construction, and the base class counts the same object.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.Recommend;

import java.util.List;

/**
 * Ranking grid of SchoolboyActivity: cover, title and author.
 */
public class NewAdapter2 extends AutoRVAdapter {

    /**
     * Shared with the base class, so its size is the item count.
     */
    private List<Recommend> recommends;

    public NewAdapter2(Context context, List<Recommend> recommends) {
        super(context, recommends);
        this.recommends = recommends;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_new_rank;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Recommend recommend = recommends.get(position);
        GlideUtils.CreateImageRound(recommend.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        holder.getTextView(R.id.text_name).setText("" + recommend.getTitle());
        // The author is shown without a label, unlike RankingAdapter, which prefixes 作者; a null
        // author shows as the text null.
        holder.getTextView(R.id.text_title).setText("" + recommend.getAuthor());
    }
}
