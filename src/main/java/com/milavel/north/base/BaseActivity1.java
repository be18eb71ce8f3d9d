/*
 * Sets the window to full screen and leaves the rest of the setup to BaseActivity.
 */
package com.milavel.north.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 阅读页的基类：全屏显示，其余同 BaseActivity
 */
public abstract class BaseActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so they are already in place when initCreate
        // sets the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
