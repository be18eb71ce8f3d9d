/*
 * Feeds a BaseAdapter with GroupVo rank entries, inflating item_admission_book rows and caching
 * their child views in a ViewHolder stored as the row's tag. getView fills the cover, title,
 * author and description. It then reads mark_score to choose between a star rating with a points
 * label and a search-count label. getCount, getItem and getView all index the same recommends
 * list, which setData replaces or empties before calling notifyDataSetChanged.
 */
package com.milavel.north.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.GroupVo;
import com.milavel.north.utils.BigDecimalUtils;
import com.milavel.north.utils.Utility;

import java.math.BigDecimal;
import java.util.List;

public class AdmissionRankAdapter extends BaseAdapter {

    private List<GroupVo> recommends;
    private Activity activity;

    /**
     * The activity is only used as the Context for inflating rows.
     */
    public AdmissionRankAdapter(Activity activity, List<GroupVo> result) {
        this.recommends = result;
        this.activity = activity;
    }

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
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int i) {
        return recommends.get(i);
    }

    /**
     * Row ids are just positions, so they change whenever the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views are looked up once. Recycled rows reuse the holder
        // from their tag, so every visibility below has to be set explicitly in each branch.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_admission_book, null);
            holder.text_name = view.findViewById(R.id.text_name);
            holder.text_title = view.findViewById(R.id.text_title);
            holder.mRatingBar = view.findViewById(R.id.mRatingBar);
            holder.text_num = view.findViewById(R.id.text_num);
            holder.text_content = view.findViewById(R.id.text_content);
            holder.iv_logo = view.findViewById(R.id.iv_logo);
            holder.text_hot = view.findViewById(R.id.text_hot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GroupVo groupVo = recommends.get(position);
        GlideUtils.CreateImageRound(groupVo.getIcon(), holder.iv_logo, 5);
        holder.text_name.setText("" + groupVo.getTitle());
        holder.text_title.setText("作者 " + groupVo.getAuthor());
        if (!Utility.isEmpty(groupVo.getDescription())) {
            holder.text_content.setText("" + groupVo.getDescription());
        } else {
            holder.text_content.setText("暂无简介");
        }
        // mark_score must parse as a float; a non-numeric string makes parseFloat throw out of
        // getView.
        if (!Utility.isEmpty(groupVo.getMark_score())) {
            holder.mRatingBar.setRating(Float.parseFloat(groupVo.getMark_score()));
        }
        if (!Utility.isEmpty(groupVo.getMark_score())) {
            // values above 5 are search counts rather than ratings
            if (Float.parseFloat(groupVo.getMark_score()) > 5f) {
                holder.mRatingBar.setVisibility(View.GONE);
                holder.text_num.setVisibility(View.GONE);
                // For example, a score of 3200 is shown as the count followed by the searched
                // suffix. A score of 25000 is divided by 10000 through BigDecimalUtils.div, with 2
                // as its third argument, giving 2.5 shown with the ten-thousand suffix.
                if (Float.parseFloat(groupVo.getMark_score()) < 10000f) {
                    holder.text_hot.setText(groupVo.getMark_score() + "人搜索");
                } else {
                    holder.text_hot.setText(BigDecimalUtils.div(new BigDecimal(groupVo.getMark_score()), new BigDecimal(10000), 2).toPlainString() + "万人搜索");
                }
                holder.text_hot.setVisibility(View.VISIBLE);
            } else {
                // A score of 5 or less, such as 4.5, fills 4.5 stars and shows 4.5 with the points
                // suffix.
                holder.text_hot.setVisibility(View.GONE);
                holder.mRatingBar.setVisibility(View.VISIBLE);
                holder.text_num.setVisibility(View.VISIBLE);
                holder.mRatingBar.setRating(Float.parseFloat(groupVo.getMark_score()));
                holder.text_num.setText(groupVo.getMark_score() + "分");
            }
        } else {
            // No score: the row is as a new one shows it, with no stars and no search count.
            holder.text_hot.setVisibility(View.GONE);
            holder.mRatingBar.setVisibility(View.VISIBLE);
            holder.text_num.setVisibility(View.VISIBLE);
            holder.mRatingBar.setRating(0);
        }
        // This runs after every branch, so text_num always ends up with the raw score string and
        // the points suffix, even where it is hidden.
        holder.text_num.setText(groupVo.getMark_score() + "分");
        return view;
    }

    /**
     * Holds the row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private TextView text_name;
        private TextView text_title;
        private RatingBar mRatingBar;
        private TextView text_num, text_hot;
        private TextView text_content;
        private ImageView iv_logo;
    }
}
