/*
 * Feeds a ListView with one text row per BoyInfo and highlights the selected rows. Selection lives
 * in a SparseBooleanArray keyed by position. setSelectedItem updates that map, and getView reads
 * it to choose one of two text and background colour pairs. Because setSelectedItem does not
 * notify, the caller must refresh the list for the highlight to move.
 */
package com.milavel.north.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.bean.BoyInfo;

import java.util.List;

public class RankBoyAdapter extends BaseAdapter {
    List<BoyInfo> list;
    Activity activity;
    /**
     * Positions never put into the map read as false, which means not selected.
     */
    SparseBooleanArray selected;

    public RankBoyAdapter(Activity activity, List<BoyInfo> list) {
        this.list = list;
        this.activity =activity;
        selected = new SparseBooleanArray();

    }
    public void setData(List<BoyInfo> list) {
        if (list == null) {
            this.list.clear();
            notifyDataSetChanged();
        } else {
            this.list = list;
            notifyDataSetChanged();
        }
    }
    /**
     * The last selected position; it starts at 0, so the first selection also writes false for
     * position 0.
     */
    int old = 0;
    boolean isSingle = true;
    /**
     * Unless old is -1, the previous position is unset before the new one is set. For example,
     * with old = 2, calling setSelectedItem(5) stores 2 → false and 5 → true, then sets old to 5.
     * Only a -1 in old keeps earlier selections.
     */
    public void setSelectedItem(int position) {

        //判断是否为单选模式

        isSingle = old==-1? false : true;
        if(isSingle){
            selected.put(old, false);
        }
        selected.put(position, true);
        old = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View v = null;
        // A new row inflates the layout and caches its TextView in a holder tag. A recycled row
        // reuses that holder, so findViewById runs once per view.
        if (convertView == null) {
            holder = new ViewHolder();

            v = View.inflate(activity, R.layout.item_boy_new, null);
            holder.text_name = v.findViewById(R.id.text_name);
            v.setTag(holder);

        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final BoyInfo list1 = list.get(position);

        holder.text_name.setText(""+list1.getName());

        // Both branches set the colours, so a recycled row never keeps another row's highlight.
        if (selected.get(position)) {
            holder.text_name.setTextColor(Color.parseColor("#FB2D2D"));
            holder.text_name.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.text_name.setTextColor(Color.parseColor("#666666"));
            holder.text_name.setBackgroundColor(Color.parseColor("#F3F3F3"));
        }

        return v;
    }
    class ViewHolder{
        private TextView text_name;

    }
}
