/*
 * Lays RecyclerView items out left to right and starts a new row when the next item would pass the
 * right padding edge. The manager never scrolls, and with auto-measure enabled the RecyclerView's
 * height follows the rows laid out here. Each item's slot is its decorated size plus its margins,
 * and a row is as tall as its tallest slot.
 */
package com.milavel.north.weight;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签流式排列：从左到右，一行放不下就换到下一行（不滚动，高度随内容）
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items without their own layout params wrap their content, so each tag keeps its natural
        // width.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scratch: all attached views go to scrap and every item is fetched
        // and added again, so one view exists per item.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // A row wraps only when it already holds something, so an item wider than the row gets
            // a row of its own instead of an empty row before it. Example: left 0, right 300, x
            // 250, w 80 gives 330 > 300, so x goes back to 0 and y drops by the previous row's
            // tallest height.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
