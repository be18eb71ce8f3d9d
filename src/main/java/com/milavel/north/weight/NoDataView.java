/*
 * Inflates the view_no_data layout into itself and lets callers replace the message text through
 * setData.
 */
package com.milavel.north.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.north.xstt.R;

/**
 * 无记录提示
 */
public class NoDataView extends LinearLayout {

    private TextView text_no_data;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true);
        // Looked up once after inflation; setData depends on the layout containing this id.
        text_no_data = findViewById(R.id.text_no_data);
    }

    public void setData(String message) {
        text_no_data.setText(message);
    }
}
