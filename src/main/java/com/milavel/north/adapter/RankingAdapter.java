/*
 * Feeds a ListView through the BaseAdapter pattern. getView inflates item_ranking only when the
 * ListView hands over no recycled view, keeps the three child views in a ViewHolder stored as the
 * view's tag, and then binds the Recommend at that position. Count, item and id all come directly
 * from the list passed to the constructor.
 */
package com.milavel.north.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.Glide.GlideUtils;
import com.milavel.north.bean.Recommend;

import java.util.List;

/**
 * ListView adapter of ranked books: cover, title and author.
 */
public class RankingAdapter extends BaseAdapter {

    private List<Recommend> recommends;
    private Activity activity;

    public RankingAdapter(Activity activity, List<Recommend> recommends) {
        this.activity = activity;
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        // Reads the size directly, so it needs a non-null list.
        return recommends.size();
    }

    @Override
    public Object getItem(int i) {
        return recommends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than books when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle. The tag set below lets later reuse skip
        // the three findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_ranking, null);
            holder.iv_logo = view.findViewById(R.id.iv_logo);
            holder.text_name = view.findViewById(R.id.text_name);
            holder.text_title = view.findViewById(R.id.text_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Recommend recommend = recommends.get(position);
        // Every bind starts a new cover load, so a recycled view gets the image request for its
        // new row.
        GlideUtils.CreateImageRound(recommend.getIcon(), holder.iv_logo, 5);
        holder.text_name.setText("" + recommend.getTitle());
        // The author gets the 作者 label; a null author shows as the text null.
        holder.text_title.setText("作者 " + recommend.getAuthor());
        return view;
    }

    /**
     * Exists only to cache the child views of one inflated row through its tag.
     */
    class ViewHolder {
        private ImageView iv_logo;
        private TextView text_name;
        private TextView text_title;
    }
}
