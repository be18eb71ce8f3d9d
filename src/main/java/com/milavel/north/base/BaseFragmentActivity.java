/*
 * Wraps runtime permissions for activities: checkPermissions reports whether every listed
 * permission is already granted, requestPermission asks the system, and onRequestPermissionsResult
 * calls the subclass's permissinSucceed only when every requested permission comes back granted. A
 * denial or an empty result produces no callback at all.
 */
package com.milavel.north.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * 是否已有全部权限
     */
    public boolean checkPermissions(String[] permissions) {
        // An empty array skips the loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限，全部授予后回调 permissinSucceed(requestCode)
     */
    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, and it is treated as no grant.
        if (grantResults.length == 0) {
            return;
        }
        // One denial stops here; for three permissions, permissinSucceed runs only when all 3
        // results are granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissinSucceed(requestCode);
    }

    /**
     * 权限申请成功
     */
    public abstract void permissinSucceed(int requestCode);
}
