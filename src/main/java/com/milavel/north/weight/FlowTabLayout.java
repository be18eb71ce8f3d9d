/*
 * Builds one TextView tab per name, gives the selected tab its own text and background colours,
 * and reports clicks through the abstract onTab. Measuring and layout share the private place
 * method, which walks the children in order and wraps rows. onMeasure calls place only to get the
 * size; onLayout calls it again with the final width to position each child. All spacing comes
 * from one gap of 8dp, computed once from the display density.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * FlowLayoutTag 与 FlowLayoutVo 共用：一排排自动换行的标签，点中的高亮
 */
abstract class FlowTabLayout extends ViewGroup {

    private final int gap;

    FlowTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, truncated; for example density 3.0 gives 24, so tab padding becomes 48
        // horizontally and 12 vertically.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Tabs are appended to any existing children rather than replacing them, so a second call adds
     * a second set of tabs.
     */
    protected void addTabs(List<String> names, int selected) {
        for (int i = 0; i < names.size(); i++) {
            // Copied into a final local so each click listener reports its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setTextSize(14);
            tab.setPadding(gap * 2, gap / 2, gap * 2, gap / 2);
            if (i == selected) {
                tab.setTextColor(Color.parseColor("#F7234b"));
                tab.setBackgroundColor(Color.parseColor("#FDE3E8"));
            } else {
                tab.setTextColor(Color.parseColor("#5e5e5e"));
                tab.setBackgroundColor(Color.parseColor("#F3F3F3"));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTab(position, (TextView) v);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    abstract void onTab(int position, TextView view);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every tab fits on one row; otherwise the usable row width excludes
        // the horizontal padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // place returns the content width and height; padding is added back and resolveSize fits
        // the result to the parent's spec.
        int[] size = place(maxWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrapping runs again with the width actually assigned, so rows match measurement only
        // if the parent kept the measured width.
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * 从左到右排，放不下就换行；返回占用的宽和高
     */
    private int[] place(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE tabs take no slot, neither in the size nor in the layout.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each slot is the tab plus one gap; the gap sits before the tab on the left and top,
            // and one more gap closes the right and bottom edges in the returned size.
            int w = child.getMeasuredWidth() + gap;
            int h = child.getMeasuredHeight() + gap;
            // A row wraps only after at least one tab; for example maxWidth 300, x 260, w 90 gives
            // 350 > 300, so the tab starts a new row below the previous row's tallest slot.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + gap;
                int top = getPaddingTop() + y + gap;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            width = Math.max(width, x);
        }
        return new int[]{width + gap, y + rowHeight + gap};
    }
}
