/*
 * Spaces grid items evenly between columns, and from the second row on adds a top gap, with no
 * space on the outer left and right edges.
 */
package com.milavel.north.weight;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的等宽间隔（不含外边）
 */
public class GridItemDividerDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridItemDividerDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each column's left and right insets add up to spacing, minus a share, so every item
        // loses the same width. With spacing 12 and 3 columns: column 0 gets 0 and 8, column 1
        // gets 4 and 4, column 2 gets 8 and 0, so each gap between items is 12. This assumes each
        // item spans one column.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
