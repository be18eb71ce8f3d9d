// Stand-in for Aspsine's SwipeToLoadLayout library (com.aspsine:swipetoloadlayout), which no
// package registry serves. Only what this app calls: it holds the child with id swipe_target at
// full size; a drag upwards that ends while the target cannot scroll further down starts
// load-more, and so does setLoadingMore(true). No header/footer views are drawn.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.north.xstt.R;

public class SwipeToLoadLayout extends ViewGroup {

    private View mTarget;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadingMore;
    private boolean mRefreshing;
    private float mDownY;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = findViewById(R.id.swipe_target);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTarget != null) {
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTarget != null) {
            mTarget.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mTarget.getMeasuredWidth(), getPaddingTop() + mTarget.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY - ev.getY() > mTouchSlop && mTarget != null && !mTarget.canScrollVertically(1)) {
                    setLoadingMore(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * true starts load-more (the listener is called once until it is set back to false);
     * false ends it.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !mLoadingMore && !mRefreshing && mLoadMoreListener != null) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMore();
        } else if (!loadingMore) {
            mLoadingMore = false;
        }
    }

    /**
     * No refresh listener is used by the app: this only marks the state; while refreshing no
     * load-more starts.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }
}
