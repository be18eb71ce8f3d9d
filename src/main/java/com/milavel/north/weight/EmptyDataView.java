/*
 * Inflates the view_empty_data layout into this LinearLayout itself, so the view shows that fixed
 * content wherever it is placed.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.north.xstt.R;

/**
 * 列表无数据时显示
 */
public class EmptyDataView extends LinearLayout {

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty_data, this, true);
    }
}
