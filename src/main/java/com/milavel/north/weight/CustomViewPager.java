/*
 * Extends ViewPager to report drags past either end: the touch start is recorded on down, and each
 * move event is compared with it.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在第一页向前拖、或最后一页向后拖时通知是哪一边
 */
public class CustomViewPager extends ViewPager {

    private onSideListener onSideListener;
    private float downX;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSideListener(onSideListener listener) {
        this.onSideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The listener fires on each move event while the condition holds, so one drag can
                // call it many times.
                if (onSideListener != null && getAdapter() != null) {
                    float dx = ev.getX() - downX;
                    // A positive dx means the finger moved right, which on the first page pulls
                    // toward a previous page that does not exist.
                    if (dx > 0 && getCurrentItem() == 0) {
                        onSideListener.onLeftSide();
                    } else if (dx < 0 && getCurrentItem() == getAdapter().getCount() - 1) {
                        onSideListener.onRightSide();
                    }
                }
                break;
        }
        // The event is always passed on, so the pager still scrolls normally.
        return super.dispatchTouchEvent(ev);
    }

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }
}
