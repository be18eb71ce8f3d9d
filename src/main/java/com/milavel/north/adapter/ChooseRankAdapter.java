/*
 * Shows GroupVo rank entries in a RecyclerView built on AutoRVAdapter, reusing the
 * item_admission_book layout of the BaseAdapter rank list. onBindViewHolder fills the cover,
 * title, author and description. It then uses mark_score to pick one of three displays: stars with
 * a points label, a search-count label, or an empty rating. setData replaces or empties the
 * recommends list read by position.
 */
package com.milavel.north.adapter;

import android.app.Activity;
import android.view.View;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.utils.BigDecimalUtils;
import com.milavel.north.utils.Utility;

import java.math.BigDecimal;
import java.util.List;

public class ChooseRankAdapter extends AutoRVAdapter {

    private List<GroupVo> recommends;
    private Activity activity;

    public ChooseRankAdapter(Activity activity, List<GroupVo> result) {
        super(activity, result);
        this.recommends = result;
        this.activity = activity;
    }

    /**
     * Null clears the held recommends list in place; any other list replaces it before the
     * refresh.
     */
    public void setData(List<GroupVo> result) {
        if (result == null) {
            recommends.clear();
            notifyDataSetChanged();
            return;
        }
        this.recommends = result;
        notifyDataSetChanged();
    }


    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_admission_book;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GroupVo groupVo = recommends.get(position);
        GlideUtils.CreateImageRound(groupVo.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        holder.getTextView(R.id.text_name).setText("" + groupVo.getTitle());
        holder.getTextView(R.id.text_title).setText("作者 " + groupVo.getAuthor());
        if (!Utility.isEmpty(groupVo.getDescription())) {
            holder.getTextView(R.id.text_content).setText("" + groupVo.getDescription());
        } else {
            holder.getTextView(R.id.text_content).setText("暂无简介");
        }
        // mark_score must be numeric, since each branch below parses it with parseFloat, which
        // throws on other text.
        if (!Utility.isEmpty(groupVo.getMark_score())) {
            // values above 5 are search counts rather than ratings
            if (Float.parseFloat(groupVo.getMark_score()) > 5f) {
                holder.getRatingBar(R.id.mRatingBar).setVisibility(View.GONE);
                // Under 10000, for example 3200, the raw count is shown. From 10000 up, for
                // example 25000, the value is divided by 10000 through BigDecimalUtils.div with 2
                // as its third argument, giving 2.5 shown with the ten-thousand suffix.
                if (Float.parseFloat(groupVo.getMark_score()) < 10000f) {
                    holder.getTextView(R.id.text_hot).setText(groupVo.getMark_score() + "人搜索");
                } else {
                    holder.getTextView(R.id.text_hot).setText(BigDecimalUtils.div(new BigDecimal(groupVo.getMark_score()), new BigDecimal(10000), 2).toPlainString() + "万人搜索");
                }
                holder.getTextView(R.id.text_hot).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.text_num).setVisibility(View.GONE);
            } else {
                // At most 5, for example 4.5, the stars show 4.5 and the label reads 4.5 with the
                // points suffix. Both visibilities are reset because the holder may come from a
                // search-count row.
                holder.getTextView(R.id.text_hot).setVisibility(View.GONE);
                holder.getRatingBar(R.id.mRatingBar).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.text_num).setVisibility(View.VISIBLE);
                holder.getRatingBar(R.id.mRatingBar).setRating(Float.parseFloat(groupVo.getMark_score()));
                holder.getTextView(R.id.text_num).setText(groupVo.getMark_score() + "分");
            }
        } else {
            // No score: the row is as a new one shows it, with no stars, score or search count.
            holder.getTextView(R.id.text_hot).setVisibility(View.GONE);
            holder.getRatingBar(R.id.mRatingBar).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.text_num).setVisibility(View.VISIBLE);
            holder.getRatingBar(R.id.mRatingBar).setRating(0);
            holder.getTextView(R.id.text_num).setText("");
        }
    }
}
