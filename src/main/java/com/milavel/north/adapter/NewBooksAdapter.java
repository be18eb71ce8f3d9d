/*
 * Binds category cells with a name and a cover image. A picture URL, when present, is loaded with
 * GlideUtils.CreateImageRound. Otherwise one of eight bundled icons is chosen by exact category
 * name. setData replaces or clears the backing list and then redraws every cell.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.SubBean;
import com.milavel.north.utils.Utility;

import java.util.List;

public class NewBooksAdapter extends AutoRVAdapter {
    List<SubBean> beanXList;
    public NewBooksAdapter(Context context, List<SubBean> list) {
        super(context, list);
        this.beanXList = list;
    }

    /**
     * A null argument clears the held list in place; any other list replaces the reference. Both
     * branches redraw.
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
        // The empty-string prefix shows a null name as the text null instead of throwing.
        holder.getTextView(R.id.text_name).setText(""+ beanXList1.getName());

        // The URL takes priority, so a named category with a URL never shows its bundled icon.
        if (!Utility.isEmpty(beanXList1.getMgUrli())) {
            GlideUtils.CreateImageRound(beanXList1.getMgUrli(), holder.getImageView(R.id.iv_logo), 5);
        } else {
            // A null name makes this switch throw NullPointerException. A name with no matching
            // case leaves the ImageView untouched, so a recycled cell keeps its earlier image.
            switch (beanXList1.getName()) {
                case "玄幻":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_fantasy);
                    break;
                case "都市":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_urban);
                    break;
                case "官场":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_officialdom);
                    break;
                case "乡村":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_rural);
                    break;
                case "仙侠":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_knight);
                    break;
                case "军事":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_military);
                    break;
                case "网游":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_online);
                    break;
                case "历史":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_history);
                    break;
            }
        }
    }
}
