/*
 * Lists the alternative sources of a book for BookDetailsActivity, one item_chapter_list row per
 * InfoBean. The row whose source name equals the activity's current infoBean source is coloured
 * red. Every row shows the latest chapter drawn from the activity's books list, and its source
 * name after a space-separated prefix. setData replaces the recommends list read by position.
 */
package com.milavel.north.adapter;

import android.graphics.Color;

import com.north.xstt.R;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.BookDetailsActivity;
import com.milavel.north.utils.Utility;

import java.util.List;

public class ChapterDeilAdapter extends AutoRVAdapter {

    List<InfoBean> recommends;
    private BookDetailsActivity activity;

    public ChapterDeilAdapter(BookDetailsActivity activity, List<InfoBean> result) {
        super(activity, result);
        this.recommends = result;
        this.activity = activity;
    }

    /**
     * A null result clears the inherited list; anything else replaces recommends, which binding
     * reads.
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
        return R.layout.item_chapter_list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InfoBean groupVo = recommends.get(position);
        // The "" prefix lets a null current source name still be compared, as the text null,
        // without an exception.
        if (("" + activity.infoBean.getSourceName()).equals(groupVo.getSourceName())) {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#F61B00"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#F61B00"));
        } else {
            holder.getTextView(R.id.text_chapter).setTextColor(Color.parseColor("#333333"));
            holder.getTextView(R.id.text_source).setTextColor(Color.parseColor("#333333"));
        }
        // The title comes from the last loaded book, falling back to the first when the last has
        // empty content. It is identical for all rows, whatever the position.
        if (activity.books != null && activity.books.size() > 0) {
            if (!Utility.isEmpty(activity.books.get(activity.books.size() - 1).getContent())) {
                holder.getTextView(R.id.text_chapter).setText("最新章节:" + activity.books.get(activity.books.size() - 1).getContent());
            } else {
                holder.getTextView(R.id.text_chapter).setText("最新章节:" + activity.books.get(0).getContent());
            }
        }
        holder.getTextView(R.id.text_source).setText("来源 " + groupVo.getSourceName());
    }
}
