/*
 * Lists a book's chapters as item_catalog rows in a BaseAdapter and marks the one being read. The
 * page given at construction is compared with each Book's current page. The match is shown in red
 * with a reading label, and the other rows show a cached label only when isCache is true. setData
 * swaps the list that getCount, getItem and getView share.
 */
package com.milavel.north.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.bean.Book;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter {

    List<Book> list;
    Activity activity;
    private int page;


    public CatalogListAdapter(Activity activity, List<Book> list, int page) {
        this.list = list;
        this.activity = activity;
        this.page = page;
    }

    /**
     * A null result is ignored, leaving the previous chapters on screen without a refresh.
     */
    public void setData(List<Book> result) {
        if (result == null) {
            return;
        }
        this.list = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_catalog, null);
            holder.text_name = view.findViewById(R.id.text_name);
            holder.text_delete = view.findViewById(R.id.text_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Book es = list.get(position);
        String name = es.getContent();
        holder.text_name.setText(name + "");
        // Each branch sets both the label visibility and the name colour, because a recycled row
        // may still carry the red reading state of another chapter.
        if (es.getCurrentPage() == page) {
            holder.text_delete.setText("阅读中");
            holder.text_delete.setVisibility(View.VISIBLE);
            holder.text_name.setTextColor(Color.parseColor("#FB2D2D"));
        } else {
            if (es.isCache()) {
                holder.text_delete.setVisibility(View.VISIBLE);
                holder.text_delete.setText("已缓存");
            } else {
                holder.text_delete.setVisibility(View.GONE);
            }
            holder.text_name.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }

    class ViewHolder {
        private TextView text_name;
        private TextView text_delete;
    }
}
