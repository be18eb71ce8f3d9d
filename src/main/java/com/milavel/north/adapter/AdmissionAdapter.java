/*
 * Binds a list of ChooseVo group-0 text-list items into a RecyclerView built on AutoRVAdapter,
 * inflating item_frist_list for every row and showing each item's icon with rounded corners and
 * its title. setData can swap the list later, and binding reads positions from this adapter's own
 * txtlistBeans field.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.ChooseVo;

import java.util.List;

public class AdmissionAdapter extends AutoRVAdapter {

    List<ChooseVo.Group0Bean.SubBean.TxtlistBean> txtlistBeans;

    public AdmissionAdapter(Context context, List<ChooseVo.Group0Bean.SubBean.TxtlistBean> txtlistBeanss) {
        super(context, txtlistBeanss);
        this.txtlistBeans = txtlistBeanss;
    }

    /**
     * A null result empties the current list in place rather than dropping it; any other list
     * becomes the one that bound rows read from.
     */
    public void setData(List<ChooseVo.Group0Bean.SubBean.TxtlistBean> result) {
        if (result == null) {
            txtlistBeans.clear();
            notifyDataSetChanged();
            return;
        }
        this.txtlistBeans = result;
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_frist_list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ChooseVo.Group0Bean.SubBean.TxtlistBean groupVo = txtlistBeans.get(position);
        GlideUtils.CreateImageRound(groupVo.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        // Prefixing "" turns a null title into the text null instead of throwing.
        holder.getTextView(R.id.text_name).setText("" + groupVo.getTitle());
    }
}
