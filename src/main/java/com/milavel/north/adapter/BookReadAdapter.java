/*
 * Binds each InfoBean from the reading history into item_admission_new: a rounded cover loaded
 * from its url, or the img_cover mipmap when the url is empty, followed by the name, author and
 * source text.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.utils.Utility;

import java.util.List;

/**
 * Reading history rows: cover, book name, author and the source the book was read from.
 */
public class BookReadAdapter extends AutoRVAdapter {

    private List<InfoBean> bookVos;

    public BookReadAdapter(Context context, List<InfoBean> bookVos) {
        super(context, bookVos);
        this.bookVos = bookVos;
    }

    /**
     * Both references are replaced, because the base class counts from list while binding reads
     * bookVos.
     */
    public void setData(List<InfoBean> result) {
        this.bookVos = result;
        this.list = result;
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_admission_new;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InfoBean infoBean = bookVos.get(position);
        // The explicit fallback matters for recycled holders: without it, a row with no url would
        // still show the cover of the book it showed before.
        if (!Utility.isEmpty(infoBean.getPictureUrl())) {
            GlideUtils.CreateImageRound(infoBean.getPictureUrl(), holder.getImageView(R.id.iv_logo), 5);
        } else {
            holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.img_cover);
        }
        holder.getTextView(R.id.text_name).setText("" + infoBean.getBookName());
        // Author and source are added to their labels as they are, so a null value prints the word
        // null after the label.
        holder.getTextView(R.id.text_title).setText("作者 " + infoBean.getAuthorName());
        holder.getTextView(R.id.text_content).setText("来源:" + infoBean.getSourceName());
    }
}
