// Stand-in for OkGo (com.lzy.net:okgo), which no package registry serves: a download callback.
// All methods are called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
        // nothing by default: subclasses show it
    }
}
