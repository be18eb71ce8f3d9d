/*
 * Binds group-1 ranking rows using the same row layout and flow as the group-0 adapter. Each row
 * shows a heading, a four-column grid of that group's books, a divider hidden on the last row, and
 * a text that opens the whole group. The heading here is the plain group name, and the grid is
 * filled by a fresh AdmissionPushAdapter on every bind. Book taps start BookDetailsActivity with
 * author and title, and the group text starts ChooseActivity with group id and name, all through
 * the fragment.
 */
package com.milavel.north.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.north.xstt.R;
import com.milavel.north.base.BaseApplication;
import com.milavel.north.bean.ChooseVo;
import com.milavel.north.ui.BookDetailsActivity;
import com.milavel.north.ui.ChooseActivity;
import com.milavel.north.ui.fragment.ChosenNewFragment;

import java.util.List;

public class ChoosenPushAdapter extends AutoRVAdapter {
    /**
     * Provides the context for the inner grid adapters and launches every activity opened from a
     * row.
     */
    private ChosenNewFragment fragment;
    private List<ChooseVo.Group1Bean.SubBeanX> subBeans;

    /**
     * A null argument clears the currently held list in place; a non-null one replaces the
     * reference. Either way all rows are redrawn.
     */
    public void setData (List<ChooseVo.Group1Bean.SubBeanX> subBeanList) {
        if (subBeanList == null) {
            subBeans.clear();
            notifyDataSetChanged();
        } else {
            this.subBeans = subBeanList;
            notifyDataSetChanged();
        }
    }

    public ChoosenPushAdapter(ChosenNewFragment fragment, List<ChooseVo.Group1Bean.SubBeanX> sub) {
        super(fragment.getContext(), sub);
        this.fragment = fragment;
        this.subBeans = sub;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.item_choose_list;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChooseVo.Group1Bean.SubBeanX newinfoBeans = subBeans.get(position);
        holder.getTextView(R.id.text_name_choose).setText(newinfoBeans.getName());
        // A fresh four-column grid manager is set each bind, so a recycled row never keeps an
        // older one.
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApplication.getContext(), 4);
        RecyclerView rvView = holder.getRecyclerView(R.id.rv_list);
        rvView.setLayoutManager(layoutManager);
        // The else branch restores the divider on recycled views; only position size - 1 hides it,
        // e.g. position 2 of 3 rows.
        if (position == subBeans.size() - 1) {
            holder.getTextView(R.id.view).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.view).setVisibility(View.VISIBLE);
        }
        final List<ChooseVo.Group1Bean.SubBeanX.TxtlistBeanX> txtlistBeans = newinfoBeans.getTxtlist();
        // For a null or empty txtlist, the inner grid is left without an adapter, so a recycled
        // row shows no books of another group.
        if (txtlistBeans != null && txtlistBeans.size() >0) {

            AdmissionPushAdapter admissionAdapter = new AdmissionPushAdapter(fragment.getContext(), txtlistBeans);
            holder.getRecyclerView(R.id.rv_list).setAdapter(admissionAdapter);

            // position here is the index inside the inner grid, looked up in the txtlistBeans
            // captured for this bind.
            admissionAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(BaseApplication.getContext(), BookDetailsActivity.class);

                    intent.putExtra("author", txtlistBeans.get(position).getAuthor());
                    intent.putExtra("title", txtlistBeans.get(position).getTitle());
                    fragment.startActivity(intent);
                }
            });
        } else {
            rvView.setAdapter(null);
        }
        // Bound again on every bind so a recycled row carries the current group's id and name
        // rather than an earlier one's.
        holder.getTextView(R.id.text_right_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseApplication.getContext(), ChooseActivity.class);
                intent.putExtra("groupId", newinfoBeans.getGroup_id());
                intent.putExtra("title", newinfoBeans.getName());
                fragment.startActivity(intent);
            }
        });
    }
}
