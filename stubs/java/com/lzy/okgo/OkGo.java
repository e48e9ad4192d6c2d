// Stand-in for the OkGo HTTP library: it is not served, so get() returns a small request that
// downloads with OkHttp 3 (which is on the class path).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
