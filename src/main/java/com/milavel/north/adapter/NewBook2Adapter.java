/*
 * Binds category cells with a name and a cover image. The cover is loaded from the category's
 * picture URL when present. Without a URL, one of four bundled icons is chosen by exact name
 * match. setData replaces or clears the list and redraws all cells.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.SubBean;
import com.milavel.north.utils.Utility;

import java.util.List;

public class NewBook2Adapter extends AutoRVAdapter {
    List<SubBean> beanXList;
    public NewBook2Adapter(Context context, List<SubBean> list) {
        super(context, list);
        this.beanXList = list;
    }

    /**
     * A null argument clears the held list in place, while a non-null one replaces it; both then
     * redraw.
     */
    public void setData(List<SubBean> beanList) {
        if (beanList == null) {
            beanXList.clear();
            notifyDataSetChanged();
        } else {
            this.beanXList = beanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_books_sch;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SubBean beanXList1 = beanXList.get(position);
        // A null name appears as the text null because of the string concatenation.
        holder.getTextView(R.id.text_name).setText(""+ beanXList1.getName());

        if (!Utility.isEmpty(beanXList1.getMgUrli())) {
            GlideUtils.CreateImageRound(beanXList1.getMgUrli(), holder.getImageView(R.id.iv_logo), 5);
        } else {
            // A null name makes this switch throw NullPointerException. Names outside the four
            // cases leave the ImageView unchanged, so a recycled cell keeps the image it last
            // showed.
            switch (beanXList1.getName()) {
                case "纯爱同人":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_damei);
                    break;
                case "古风纯爱":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_delayed);
                    break;
                case "霸道纯爱":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_attack);
                    break;
                case "现代纯爱":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_tongren);
                    break;
            }
        }
    }
}
