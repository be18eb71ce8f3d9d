/*
 * Binds a grid of category cells showing a name and a cover. When a category has a picture URL, it
 * is loaded through GlideUtils.CreateImageRound. Otherwise one of eight bundled icons is picked by
 * the exact category name, and the image is cleared for any other name. setData swaps or empties
 * the backing list and redraws.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.SubBean;
import com.milavel.north.utils.Utility;

import java.util.List;

public class NewBook1Adapter extends AutoRVAdapter {
    List<SubBean> beanXList;
    public NewBook1Adapter(Context context, List<SubBean> list) {
        super(context, list);
        this.beanXList = list;
    }

    /**
     * A null argument clears the held list in place; a non-null one replaces the reference. Either
     * way every cell is redrawn.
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
        // Concatenation makes a null name show as the text null.
        holder.getTextView(R.id.text_name).setText(""+ beanXList1.getName());

        // Any URL that Utility.isEmpty accepts wins over the name-based icon.
        if (!Utility.isEmpty(beanXList1.getMgUrli())) {
            GlideUtils.CreateImageRound(beanXList1.getMgUrli(), holder.getImageView(R.id.iv_logo), 5);
        } else {
            // Switching on a String throws NullPointerException when the name is null. Names not
            // listed show no image, as a new cell does.
            switch (beanXList1.getName()) {
                case "仙侠言情":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_fairy);
                    break;
                case "古代言情":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_ancient);
                    break;
                case "现代言情":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_love);
                    break;
                case "言情":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_romance);
                    break;
                case "军婚":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_civilians);
                    break;
                case "女强":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_female);
                    break;
                case "宠文":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_pet);
                    break;
                case "霸道总裁":
                    holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.ic_ceo);
                    break;
                default:
                    holder.getImageView(R.id.iv_logo).setImageDrawable(null);
                    break;
            }
        }
    }
}
