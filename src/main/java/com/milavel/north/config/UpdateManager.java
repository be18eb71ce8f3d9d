/*
 * Drives an in-app update: showNoticeDialog, or checkForceUpdate, which only forwards to it, shows
 * the version, size and notice text, with a skip button only for optional updates. Tapping update
 * closes that dialog, opens a progress dialog through showDialog and starts an OkGo file download.
 * Progress callbacks turn the byte counts into a 0–100 bar value. Success closes the progress
 * dialog and hands the file to the installer, and failure closes it with a toast. The dialogs and
 * the progress bar are shared fields, so showDialog must run before loadFile's callbacks touch
 * mDialog and mProgressBar.
 */
package com.milavel.north.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.north.xstt.R;
import com.milavel.north.base.BaseApplication;
import com.milavel.north.utils.BigDecimalUtils;
import com.milavel.north.utils.LogUtils;
import com.milavel.north.utils.SystemTools;
import com.milavel.north.utils.ToastUtil;
import com.milavel.north.weight.DialogUtils;

import java.io.File;
import java.math.BigDecimal;

public class UpdateManager {

    private Activity activity;
    /**
     * Holds the notice dialog, while mDialog holds the download progress dialog; each show call
     * replaces the previous instance.
     */
    private Dialog dialog;
    private Dialog mDialog;
    /**
     * Assigned only in showDialog and read by the download callbacks, so it is null until the
     * progress dialog has been built.
     */
    ProgressBar mProgressBar;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param noticeMdg 更新公告内容
     */
    public void showNoticeDialog(final String downLink, String noticeMdg, String note,
                                 String size, String forceType, String version) {
        //构建对话框
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_generals_up, null);
        dialog = new Dialog(activity, R.style.FullHeightDialog);
        // Back-press cannot close it, so when the skip button is hidden the only way out is to
        // update.
        dialog.setCancelable(false);
        dialog.cancel();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView mTxtUpdate = view.findViewById(R.id.dialog_center_btn);
        TextView mTxtNext = view.findViewById(R.id.dialog_cancel_btn);
        TextView mVersion = view.findViewById(R.id.text_version);
        TextView mContent = view.findViewById(R.id.dialog_content);
        TextView mSize = view.findViewById(R.id.text_size);

        mVersion.setText("最新版本: " + version);
        mSize.setText("应用大小: " + size);

        // Only the value "2" shows the skip button; any other value, including null, hides it, and
        // equals on the literal avoids a null dereference.
        if ("2".equals(forceType)) {
            mTxtNext.setVisibility(View.VISIBLE);
        } else {
            mTxtNext.setVisibility(View.GONE);
        }

        //更新
        mTxtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the notice before opening the progress dialog so the two are never shown
                // at once.
                dialog.dismiss();
                //加载并进度条
                showDialog();
                //下载文件
                loadFile(downLink);
            }
        });
        mContent.setText(noticeMdg);

        //不更新
        mTxtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 进度条
     */
    public void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_generals_down, null);
        mDialog = new Dialog(activity, R.style.FullHeightDialog);
        mDialog.setCancelable(false);
        mDialog.cancel();
        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
        mDialog.getWindow().setContentView(view);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        // A maximum of 100 matches the percentage computed in downloadProgress.
        mProgressBar.setMax(100);
    }

    /**
     * 检测是否强制更新
     */
    public void checkForceUpdate(final String downLink, String noticeMdg, String note,
                                 String size, String forceType, String version) {
        // Forwards every argument unchanged, so whether skipping is allowed depends entirely on
        // forceType.
        showNoticeDialog(downLink, noticeMdg, note, size, forceType, version);
    }

    private void loadFile(String url) {
        OkGo.<File>get(url)//
                .tag(BaseApplication.getContext())//
                .execute(new FileCallback() {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Closes the progress dialog and installs only when a downloaded file is
                        // present.
                        if (response != null && response.body() != null) {
                            mDialog.dismiss();
                            //安装
                            installProcess(activity, response.body());

                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        mDialog.dismiss();
                        ToastUtil.showToast("下载失败");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (progress != null) {
                            // Converts bytes to a percentage, for example 512000 of 1024000 bytes
                            // gives a ratio of 0.5, times 100 is 50, and intValue drops any
                            // fraction for the bar.
                            BigDecimal divT = BigDecimalUtils.div(
                                    new BigDecimal(progress.currentSize),
                                    new BigDecimal(progress.totalSize), 2);
                            BigDecimal MulT = BigDecimalUtils.mul(divT, new BigDecimal(100));
                            mProgressBar.setProgress(MulT.intValue());
                            LogUtils.e(mProgressBar.getProgress());
                        }
                    }
                });
    }


    /**
     * When called from loadFile, mContext is the same activity as the field, so the permission
     * check and the install target one activity.
     */
    private void installProcess(Activity mContext, File files) {
        // On Android 8.0 (API 26) and later, without the install-unknown-apps permission, a hint
        // dialog is shown, and installApk is still called afterwards either way.
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            DialogUtils.showDialog("安装应用需要打开未知来源权限，请去设置中开启权限", activity);
        }
        SystemTools.installApk(mContext, files);
    }
}
