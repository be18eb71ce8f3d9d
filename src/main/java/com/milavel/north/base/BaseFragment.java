/*
 * Gives fragments a typed view lookup on a given root and one lazily created ProgressDialog, which
 * is dismissed in onDestroy.
 */
package com.milavel.north.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Takes the root explicitly, since Fragment's own getView() takes no arguments; the assignment
     * target decides the type.
     */
    public <T extends View> T getView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            // The message is set only once, when the dialog is created; unlike BaseActivity, there
            // is no overload that changes it.
            progressDialog.setMessage("加载中，请稍后...");
        }
        // Applied on every call, so the latest caller's choice holds.
        progressDialog.setCancelable(cancelable);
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
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog doesn't outlive the fragment.
        stopProgressDialog();
        super.onDestroy();
    }
}
