/*
 * Turns a finished vertical scroll into a load-more or refresh callback. onScrolled remembers the
 * direction of the last movement; when scrolling settles to idle, onScrollStateChanged checks
 * whether the list can still move that way. Settling at the bottom after a downward scroll calls
 * the LoadMoreListener, and settling at the top after an upward scroll calls the RefreshListener.
 * Instances are created only through the static scrollListerer methods.
 */
package com.milavel.north.weight;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.milavel.north.Interface.LoadMoreListener;

/**
 * 列表滑到底部时加载更多，滑到顶部时刷新（上一章）
 */
public class ScrollListener extends RecyclerView.OnScrollListener {

    private Activity activity;
    private LoadMoreListener loadMoreListener;
    private RefreshListener refreshListener;
    private int lastDy;

    private ScrollListener(Activity activity, LoadMoreListener loadMoreListener, RefreshListener refreshListener) {
        this.activity = activity;
        this.loadMoreListener = loadMoreListener;
        this.refreshListener = refreshListener;
    }

    public static void scrollListerer(RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        // Passes no activity and no refresh listener, so only load-more can fire and the finishing
        // check is skipped.
        scrollListerer(recyclerView, null, loadMoreListener, null);
    }

    /**
     * Replaces the list's earlier listener, so calling this again after each page does not
     * stack listeners. Once the given activity is finishing the list no longer loads anything.
     */
    public static void scrollListerer(RecyclerView recyclerView, Activity activity,
                                      LoadMoreListener loadMoreListener, RefreshListener refreshListener) {
        recyclerView.setOnScrollListener(new ScrollListener(activity, loadMoreListener, refreshListener));
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Zero deltas are ignored, so a callback with dy 0 cannot erase the direction.
        if (dy != 0) {
            lastDy = dy;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || (activity != null && activity.isFinishing())) {
            return;
        }
        // canScrollVertically(1) being false means nothing is left below; for example a last dy of
        // +15 ending at the bottom fires load-more once.
        if (lastDy > 0 && !recyclerView.canScrollVertically(1)) {
            if (loadMoreListener != null) {
                loadMoreListener.onSucceeLoadMore();
            }
        } else if (lastDy < 0 && !recyclerView.canScrollVertically(-1)) {
            if (refreshListener != null) {
                refreshListener.refreshListener();
            }
        }
        // Reset so that a later idle state with no new movement fires nothing.
        lastDy = 0;
    }

    public interface RefreshListener {
        void refreshListener();
    }
}
