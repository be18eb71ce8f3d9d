/*
 * Lists the sources a book can be read from, for ReadBookActivity, one item_chapter row per
 * InfoBean. Each row compares its source name with the activity's current infoBean and colours the
 * active source red. Each row also shows the latest chapter title, taken from the activity's books
 * list, together with the source name. setData swaps the recommends list that binding reads.
 */
package com.milavel.north.adapter;

import android.graphics.Color;

import com.north.xstt.R;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.ReadBookActivity;
import com.milavel.north.utils.Utility;

import java.util.List;

public class ChapterAdapter extends AutoRVAdapter {

    List<InfoBean> recommends;
    private ReadBookActivity activity;

    public ChapterAdapter(ReadBookActivity activity, List<InfoBean> result) {
        super(activity, result);
        this.recommends = result;
        this.activity = activity;
    }

    /**
     * Null clears the inherited list; any other list replaces only recommends.
     */
    public void setData(List<InfoBean> result) {
        if (result == null) {
            list.clear();
            notifyDataSetChanged();
            return;
        }
        this.recommends = result;
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_chapter;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InfoBean groupVo = recommends.get(position);
        // Prefixing "" makes a null current source name compare as the text null instead of
        // throwing.
        if (("" + activity.infoBean.getSourceName()).equals(groupVo.getSourceName())) {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#F61B00"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#F61B00"));
        } else {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#333333"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#333333"));
        }
        // The latest chapter is the last book's content, or the first book's when the last has
        // none. It does not depend on position, so every source row shows the same title.
        if (activity.books != null && activity.books.size() > 0) {
            if (!Utility.isEmpty(activity.books.get(activity.books.size() - 1).getContent())) {
                holder.getTextView(R.id.text_chapter).setText("最新章节:" + activity.books.get(activity.books.size() - 1).getContent());
            } else {
                holder.getTextView(R.id.text_chapter).setText("最新章节:" + activity.books.get(0).getContent());
            }
        }
        holder.getTextView(R.id.text_source).setText("来源:" + groupVo.getSourceName());
    }
}
