/*
 * Shows the sources available for the book on EndPageActivity, one item_chapter row per InfoBean.
 * Binding colours red the row whose source matches the activity's infoBean. It fills every row
 * with the latest chapter title found in the activity's books list, plus that row's source name.
 * setData swaps the private recommends list that onBindViewHolder indexes.
 */
package com.milavel.north.adapter;

import android.graphics.Color;

import com.north.xstt.R;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.EndPageActivity;
import com.milavel.north.utils.Utility;

import java.util.List;

public class ChapterEndAdapter extends AutoRVAdapter {

    private List<InfoBean> recommends;
    private EndPageActivity activity;

    public ChapterEndAdapter(EndPageActivity activity, List<InfoBean> result) {
        super(activity, result);
        this.recommends = result;
        this.activity = activity;
    }

    /**
     * Null empties the inherited list in place; a non-null list replaces recommends alone.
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

        // Concatenating with "" keeps a null current source name from throwing; it then compares
        // as the text null.
        if (("" + activity.infoBean.getSourceName()).equals(groupVo.getSourceName())) {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#F61B00"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#F61B00"));
        } else {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#333333"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#333333"));
        }
        // The chapter text is the last book's content when it is non-empty, otherwise the first
        // book's. Since it ignores position, all rows carry the same title.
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
