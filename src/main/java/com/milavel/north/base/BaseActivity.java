/*
 * Fixes the setup order for subclass activities: onCreate calls initCreate, initView and initData
 * in that order, so a subclass sets its content view in initCreate before initView looks up views
 * and initData fills them. All view clicks go to one onClick. It also holds at most one
 * ProgressDialog, created on the first show and dismissed in onDestroy.
 */
package com.milavel.north.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created on first use and reused afterwards; it keeps the context given on that first show.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only initCreate receives the saved state.
        initCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * 设置布局
     */
    protected abstract void initCreate(Bundle savedInstanceState);

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * Generic, so callers assign the result without a cast; the assignment target decides the
     * type, and a wrong type throws ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public <T extends View> T getView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Subclasses handle their own views and call super first; a registered view without a case
     * of its own (a panel that only swallows the tap) ends here, so nothing happens for it.
     */
    @Override
    public void onClick(View v) {
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        showProgressDialog(context, cancelable, "加载中，请稍后...");
    }

    public void showProgressDialog(Context context, boolean cancelable, String message) {
        // Later calls with a different context still reuse the first dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setCancelable(cancelable);
        // The message is set even when the dialog is already showing, so a second call changes the
        // visible text.
        progressDialog.setMessage(message);
        // The check stops a repeated call from calling show again.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog isn't left open on a window that is going
        // away.
        stopProgressDialog();
        super.onDestroy();
    }
}
