/*
 * Shows InfoBean books in a RecyclerView built on AutoRVAdapter, one item_admission_new row each
 * with a rounded cover, book name, author and a short presentation. The same list is held both by
 * the inherited list field and by recommends. setData keeps the two pointing at one list, and
 * onBindViewHolder reads positions from recommends.
 */
package com.milavel.north.adapter;

import android.content.Context;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.utils.Utility;

import java.util.List;

public class AdmissionNewAdapter extends AutoRVAdapter {

    List<InfoBean> recommends;

    public AdmissionNewAdapter(Context context, List<InfoBean> result) {
        super(context, result);
        this.recommends = result;
    }

    /**
     * This works on the inherited list field, which binding reads through recommends: null empties
     * it in place, and anything else replaces both references.
     */
    public void setData(List<InfoBean> result) {
        if (result == null) {
            list.clear();
            notifyDataSetChanged();
            return;
        }
        this.list = this.recommends = result;
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_admission_new;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        InfoBean groupVo = recommends.get(position);
        GlideUtils.CreateImageRound(groupVo.getPictureUrl(), holder.getImageView(R.id.iv_logo), 5);
        holder.getTextView(R.id.text_name).setText("" + groupVo.getBookName());
        holder.getTextView(R.id.text_title).setText("作者 " + groupVo.getAuthorName());
        // The label passed to replace is removed at every occurrence, not only at the start. A
        // missing or empty presentation falls back to the fixed no-summary text.
        if (!Utility.isEmpty(groupVo.getPresentation())) {
            holder.getTextView(R.id.text_content).setText("" + groupVo.getPresentation().replace("简介:", ""));
        } else {
            holder.getTextView(R.id.text_content).setText("暂无简介");
        }
    }
}
