package com.milavel.north.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.north.xstt.R;
import com.milavel.north.MainActivity;
import com.milavel.north.base.BaseActivity;
import com.milavel.north.config.Config;
import com.milavel.north.utils.JsoupUtlis;
import com.milavel.north.weight.ActivityTaskManager;

/**
 * Launcher: resolves the API host, points the server address at it and opens MainActivity.
 */
public class StartActivity extends BaseActivity {

    /**
     * JsoupUtlis.getDomain sends the resolved IP text here as what 1.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Config.PRODUCTION_PUBLIC_SERVER_URL = "http://" + msg.obj;
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start);
        ActivityTaskManager.putActivity("StartActivity", this);
    }

    @Override
    protected void initView() {
        // The splash layout has nothing to look up or wire.
    }

    @Override
    protected void initData() {
        JsoupUtlis.getDomain(this, Config.DOMAIN[0]);
    }
}
