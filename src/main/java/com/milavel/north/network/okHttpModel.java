/*
 * Wraps one shared OkHttpClient for two kinds of request: asynchronous GETs against the API host,
 * and blocking page fetches parsed by Jsoup. For a GET, callers fill a map from getParams and pass
 * a request code. The NetWorkListener gets that code back on the main thread, so one listener can
 * tell its requests apart. getDocument runs on the calling thread, so Android forbids calling it
 * from the main thread.
 */
package com.milavel.north.network;

import android.os.Handler;
import android.os.Looper;

import com.milavel.north.bean.CommonalityModel;
import com.milavel.north.config.Config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 网络请求：接口 GET 请求（回调在主线程）与源站页面抓取
 */
public class okHttpModel {

    /**
     * Both methods share this client. A connect or read slower than 15 seconds ends in onFailure
     * for get and in an IOException for getDocument.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * 新的请求参数
     */
    public static Map<String, String> getParams() {
        // LinkedHashMap keeps insertion order, so parameters appear in the URL in the order
        // callers put them.
        return new LinkedHashMap<>();
    }

    /**
     * GET 请求接口，url 拼在 Config.getOpenNewApi() 之后。
     * 返回的 JSON 中 status 为状态码、msg 为说明。
     */
    public static void get(String url, Map<String, String> params, final int requestCode, final NetWorkListener listener) {
        // A malformed host-plus-path makes HttpUrl.get throw in the caller's thread before any
        // callback. addQueryParameter percent-encodes each key and value, so callers pass raw
        // text.
        HttpUrl.Builder builder = HttpUrl.get(Config.getOpenNewApi() + url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(builder.build()).build();
        // OkHttp calls back on its own worker thread. Posting through a main-looper Handler lets
        // listeners update views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status goes to onFail without the body being read.
                    if (!response.isSuccessful()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail();
                            }
                        });
                        return;
                    }
                    // A body that isn't a JSON object makes this constructor throw, and the catch
                    // below reports it through onError. optString gives empty strings when status
                    // or msg is absent.
                    final JSONObject json = new JSONObject(response.body().string());
                    final CommonalityModel model = new CommonalityModel();
                    model.setStatusCode(json.optString("status"));
                    model.setErrorDesc(json.optString("msg"));
                    // The full JSON and the extracted status travel together. Each caller compares
                    // the status with its own success code.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSucceed(json, requestCode, model);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return. The body is already read, so the posted Runnables never touch
                    // the response.
                    response.close();
                }
            }
        });
    }

    /**
     * 在当前线程抓取源站页面，编码取响应头或页面 meta
     */
    public static Document getDocument(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            ResponseBody body = response.body();
            MediaType type = body.contentType();
            // A null charset lets Jsoup detect the encoding from a byte-order mark or meta tag,
            // falling back to UTF-8. The url argument serves as the base for resolving relative
            // links.
            String charset = type != null && type.charset() != null ? type.charset().name() : null;
            // Jsoup reads the whole stream here, before finally closes the response, so the
            // returned Document doesn't depend on the connection.
            return Jsoup.parse(body.byteStream(), charset, url);
        } finally {
            response.close();
        }
    }
}
