/*
 * Lists SubBean names and highlights one selected row in red, the rest in grey. Selection is kept
 * per position in a SparseBooleanArray, and setSelectedItem clears the previous position before
 * marking the new one. It does not refresh rows itself, so callers must notify after selecting.
 */
package com.milavel.north.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;

import com.north.xstt.R;
import com.milavel.north.bean.SubBean;

import java.util.List;

public class SortAdapter extends AutoRVAdapter {
    public SortAdapter(Context ctx, List<SubBean> list) {
        super(ctx, list);
        selected=new SparseBooleanArray();
        this.list=list;
    }

    List<SubBean> list;

    public void setData(List<SubBean> list) {
        if(list==null){
            this.list.clear();
            notifyDataSetChanged();
            return;
        }
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubBean bean=list.get(position);
        holder.getTextView(R.id.text_name).setText(""+bean.getName());
        // Positions never stored read as false, so unselected rows need no entry.
        if(selected.get(position)){
            holder.getTextView(R.id.text_name).setTextColor(Color.parseColor("#FB2D2D"));
        }else{
            holder.getTextView(R.id.text_name).setTextColor(Color.parseColor("#7e7e7e"));
        }

    }

    SparseBooleanArray selected ;
    boolean isSingle=true;
    int old=0;
    public void setSelectedItem(int pos){
        // Only an old value of -1 skips the clear, which happens only after a call with pos -1.
        // Selecting 2 and then 5 clears 0 and marks 2, then clears 2 and marks 5.
        isSingle = old!=-1;
        if(isSingle) selected.put(old, false);
        selected.put(pos, true);
        old = pos;
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {

        return R.layout.item_boy_book;
    }

}
