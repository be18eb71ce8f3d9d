/*
 * Binds one row per ranking group: a heading, a four-column inner grid of that group's books, a
 * divider, and a text that opens the whole group. Each bind builds a fresh AdmissionAdapter for
 * the inner grid. Tapping a book starts BookDetailsActivity with its author and title. Tapping the
 * right-hand text starts ChooseActivity with the group id and name. Every activity is launched
 * through the fragment, and setData must be called to swap or empty the rows, since it triggers
 * the redraw.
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

public class ChoosenAdapter extends AutoRVAdapter {
    /**
     * Supplies the context for the inner adapters and is the component whose startActivity opens
     * every screen reached from a row.
     */
    private ChosenNewFragment fragment;
    private List<ChooseVo.Group0Bean.SubBean> subBeans;

    /**
     * A null argument empties the list already held, in place; any other list replaces the
     * reference. Both paths then redraw every row.
     */
    public void setData (List<ChooseVo.Group0Bean.SubBean> subBeanList) {
        if (subBeanList == null) {
            subBeans.clear();
            notifyDataSetChanged();
        } else {
            this.subBeans = subBeanList;
            notifyDataSetChanged();
        }
    }

    public ChoosenAdapter(ChosenNewFragment fragment, List<ChooseVo.Group0Bean.SubBean> sub) {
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
        final ChooseVo.Group0Bean.SubBean newinfoBeans = subBeans.get(position);
        // The heading is the group's api name with a fixed suffix appended.
        holder.getTextView(R.id.text_name_choose).setText(newinfoBeans.getApi_name() + "排行榜");
        // A new four-column layout manager is set on every bind, replacing whatever a recycled row
        // carried.
        GridLayoutManager layoutManager = new GridLayoutManager(BaseApplication.getContext(), 4);
        RecyclerView rvView = holder.getRecyclerView(R.id.rv_list);
        rvView.setLayoutManager(layoutManager);
        // Only the last row hides the divider. The else branch is needed because a recycled view
        // may have been the last row earlier. For example, with 5 groups only position 4 hides it.
        if (position == subBeans.size() - 1) {
            holder.getTextView(R.id.view).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.view).setVisibility(View.VISIBLE);
        }
        final List<ChooseVo.Group0Bean.SubBean.TxtlistBean> txtlistBeans = newinfoBeans.getTxtlist();
        // A null or empty txtlist leaves the inner grid without an adapter, so a recycled row
        // shows no books of another group.
        if (txtlistBeans != null && txtlistBeans.size() >0) {

            AdmissionAdapter admissionAdapter = new AdmissionAdapter(fragment.getContext(), txtlistBeans);
            holder.getRecyclerView(R.id.rv_list).setHasFixedSize(true);
            holder.getRecyclerView(R.id.rv_list).setAdapter(admissionAdapter);

            // The inner position indexes txtlistBeans, the final list captured for this bind, so a
            // tap resolves against the group bound at that moment.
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

        // Re-set on each bind so a recycled row opens the group it now shows. Group id and name
        // come from the captured newinfoBeans.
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
