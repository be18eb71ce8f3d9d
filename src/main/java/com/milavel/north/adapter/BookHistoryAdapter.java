/*
 * Binds each history book to the shelf grid and keeps the selection in two places at once: the
 * isSelect flag on each InfoBean and the map from position to txt_id. A tap flips the flag,
 * updates map, redraws the row and then writes the count straight into the activity's public
 * title_delete, title_all and isAll fields.
 */
package com.milavel.north.adapter;

import android.view.View;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.InfoBean;
import com.milavel.north.ui.BookHistoryActivity;
import com.milavel.north.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shelf grid of BookHistoryActivity. Tapping a book toggles its selection; map holds the txt_id
 * of every selected book by position, and the activity's delete and select-all labels follow it.
 */
public class BookHistoryAdapter extends AutoRVAdapter {

    /**
     * Keys are list positions, so the entries only match while the list order stays the same;
     * setData rebuilds the map for that reason.
     */
    public Map<Integer, String> map = new HashMap<>();
    /**
     * A typed reference to the same list the base class counts, so binding gets InfoBean without a
     * cast.
     */
    private List<InfoBean> bookVos;
    private BookHistoryActivity activity;

    public BookHistoryAdapter(BookHistoryActivity activity, List<InfoBean> bookVos) {
        super(activity, bookVos);
        this.activity = activity;
        this.bookVos = bookVos;
    }

    /**
     * Replaces the list and rebuilds map from the books' selection flags.
     */
    public void setData(List<InfoBean> result) {
        this.bookVos = result;
        // The base class counts from list; updating only bookVos would leave getItemCount
        // reporting the old size.
        this.list = result;
        // Cleared first so positions from the previous list can't carry over: if the new list has
        // flags set at 0 and 3, the map ends as {0, 3} whatever it held before.
        map.clear();
        for (int i = 0; i < bookVos.size(); i++) {
            if (bookVos.get(i).isSelect()) {
                map.put(i, bookVos.get(i).getTxt_id());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_book_history;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position is captured by the click listener below; notifyItemChanged rebinds the row,
        // which replaces the listener with one holding the current position.
        final InfoBean infoBean = bookVos.get(position);
        if (!Utility.isEmpty(infoBean.getPictureUrl())) {
            GlideUtils.CreateImageRound(infoBean.getPictureUrl(), holder.getImageView(R.id.iv_logo), 5);
        } else {
            holder.getImageView(R.id.iv_logo).setImageResource(R.mipmap.img_cover);
        }
        // The "" prefix makes the concatenation always yield a String, so a null name shows as the
        // text null.
        holder.getTextView(R.id.text_name).setText("" + infoBean.getBookName());
        // The selected state mirrors the flag; how each state looks comes from the image's
        // drawable.
        holder.getImageView(R.id.iv_select).setSelected(infoBean.isSelect());
        holder.getLinearLayout(R.id.ll_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoBean.setSelect(!infoBean.isSelect());
                // The flag is read after the flip, so true here means the book has just been
                // selected.
                if (infoBean.isSelect()) {
                    map.put(position, infoBean.getTxt_id());
                } else {
                    map.remove(position);
                }
                updateTitle();
                // Rebinds only this row, so iv_select redraws with its new state.
                notifyItemChanged(position);
            }
        });
    }

    /**
     * "删除(n)" for n selected books, and "取消全选" once every book is selected.
     */
    private void updateTitle() {
        activity.title_delete.setText(map.size() > 0 ? "删除(" + map.size() + ")" : "删除");
        // Compares counts: with 4 books, 4 entries make it true, and after one deselect 3 != 4
        // makes it false.
        activity.isAll = map.size() == bookVos.size();
        activity.title_all.setText(activity.isAll ? "取消全选" : "全选");
    }
}
