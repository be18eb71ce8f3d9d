/*
 * A generic RecyclerView adapter. onCreateViewHolder inflates whatever layout id the subclass
 * returns and turns a tap on the whole row into an AdapterView.OnItemClickListener call.
 * onBindViewHolder is left to the subclass, which fills the row through the holder's cached view
 * lookups. The item count is read from the shared list field, so a subclass that swaps its data
 * must assign list as well as its own typed copy before notifying.
 */
package com.milavel.north.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

/**
 * RecyclerView adapter base: subclasses give the item layout and bind a row through the
 * ViewHolder's view lookups. The item count follows list, which subclasses may replace.
 */
public abstract class AutoRVAdapter extends RecyclerView.Adapter<AutoRVAdapter.ViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;
    protected List<?> list;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public AutoRVAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public abstract void onBindViewHolder(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the LayoutParams, but RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        // The holder is final so the click listener can read its adapter position at tap time,
        // because the same holder is recycled across different rows.
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes up when the row has been removed or a data change is still
                // waiting for layout; ignoring the tap avoids reporting a stale index.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // There is no AdapterView here, so parent is null and the position also serves
                    // as the id argument.
                    onItemClickListener.onItemClick(null, v, position, position);
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks each child view up once and keeps it for the next binds of this row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keyed by view id. A lookup that found nothing is searched again on the next call,
         * because a stored null reads as absent.
         */
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public TextView getTextView(int id) {
            return getView(id);
        }

        public ImageView getImageView(int id) {
            return getView(id);
        }

        public RatingBar getRatingBar(int id) {
            return getView(id);
        }

        public RecyclerView getRecyclerView(int id) {
            return getView(id);
        }

        public LinearLayout getLinearLayout(int id) {
            return getView(id);
        }

        public ViewGroup getViewGroup(int id) {
            return getView(id);
        }
    }
}
