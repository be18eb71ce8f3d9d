// Stand-in for OkGo (com.lzy.net:okgo), which no package registry serves. Only what this app
// calls: OkGo.get(url) -> GetRequest, handed on to OkHttp 3.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
