/*
 * Lists a book's sources for ContentActivity, one item_chapter row per InfoBean. The row whose
 * source name matches the activity's infoBean is drawn in red, and the others in grey. Each row
 * shows the latest chapter title from the activity's books list and its own source name. setData
 * changes the recommends list that binding reads.
 */
package com.milavel.north.adapter;

import android.graphics.Color;

import com.north.xstt.R;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.ContentActivity;
import com.milavel.north.utils.Utility;

import java.util.List;

public class ChapterNewAdapter extends AutoRVAdapter {

    List<InfoBean> recommends;
    private ContentActivity activity;

    public ChapterNewAdapter(ContentActivity activity, List<InfoBean> result) {
        super(activity, result);
        this.recommends = result;
        this.activity = activity;
    }

    /**
     * Null clears the inherited list; any other list only replaces recommends.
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
        // With the "" prefix, a null current source name becomes the text null, so the comparison
        // cannot throw.
        if (("" + activity.infoBean.getSourceName()).equals(groupVo.getSourceName())) {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#F61B00"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#F61B00"));
        } else {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#333333"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#333333"));
        }
        // The last book's content is used as the latest chapter, or the first book's if the last
        // is empty. The value is the same for every row.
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
