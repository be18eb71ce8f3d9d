/*
 * A static disclaimer screen. initCreate sets the layout, initView wires the back button to this
 * activity's onClick, and initData sets the title, which is the only text set in code.
 */
package com.milavel.north.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.north.xstt.R;
import com.milavel.north.base.BaseActivity;

/**
 * 免责声明: a title bar and the disclaimer text.
 */
public class HelpActivity extends BaseActivity {
    private TextView title_left_btn, title_text_tv;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void initView() {
        title_left_btn = getView(R.id.title_left_btn);
        title_text_tv = getView(R.id.title_text_tv);
        title_left_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        title_text_tv.setText("免责声明");
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs before the back button finishes the activity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }
}
