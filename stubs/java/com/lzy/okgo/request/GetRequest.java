// Stand-in for OkGo (com.lzy.net:okgo), which no package registry serves: a GET request that
// downloads to a file with OkHttp, reporting progress, success and errors on the main thread.
package com.lzy.okgo.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest<T> {

    /**
     * A plain OkHttp client keeps OkHttp's default 10-second timeouts, whereas OkGo's own default
     * client waits 60 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private Object tag;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    File file = getDestFile();
                    file.getParentFile().mkdirs();
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long current = 0;
                    long lastPost = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            current += len;
                            // progress at most every 100 ms, and always at the end
                            long now = SystemClock.uptimeMillis();
                            if (now - lastPost >= 100 || current == total) {
                                lastPost = now;
                                postProgress(callback, new Progress(current, total));
                            }
                        }
                    }
                    final Response<File> result = new Response<>(file, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    postError(callback, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Like OkGo's default: <external storage>/download/<last segment of the url>.
     */
    private File getDestFile() {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(new File(Environment.getExternalStorageDirectory(), "download"), name);
    }

    private void postProgress(final FileCallback callback, final Progress progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(progress);
            }
        });
    }

    private void postError(final FileCallback callback, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<File>(null, e));
            }
        });
    }
}
