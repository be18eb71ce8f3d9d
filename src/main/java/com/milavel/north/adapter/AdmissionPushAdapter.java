/*
 * Uses the same row layout and binding as the group-0 adapter, but for ChooseVo group-1 text-list
 * items: each item_frist_list row shows the item's icon with rounded corners and its title.
 * setData swaps or empties the txtlistBeans list that onBindViewHolder reads by position.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.ChooseVo;

import java.util.List;

public class AdmissionPushAdapter extends AutoRVAdapter {

    List<ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX> txtlistBeans;

    public AdmissionPushAdapter(Context context, List<ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX> txtlistBeans) {
        super(context, txtlistBeans);
        this.txtlistBeans = txtlistBeans;
    }

    /**
     * Null clears the held list in place and refreshes; any other list replaces it before the
     * refresh.
     */
    public void setData(List<ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX> result) {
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
        ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX groupVo = txtlistBeans.get(position);
        GlideUtils.CreateImageRound(groupVo.getIcon(), holder.getImageView(R.id.iv_logo), 5);
        holder.getTextView(R.id.text_name).setText("" + groupVo.getTitle());
    }
}
