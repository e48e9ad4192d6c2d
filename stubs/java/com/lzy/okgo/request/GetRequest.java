// Stand-in for OkGo's GET request: OkGo is not served, so execute() runs the call with a static
// OkHttp 3 client on a background thread and posts the result to the main looper.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (okhttp3.Response resp = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code() + " for " + url);
                File file = callback.convertResponse(resp);
                main.post(() -> callback.onSuccess(new Response<>(file, null)));
            } catch (Throwable t) {
                main.post(() -> callback.onError(new Response<>(null, t)));
            }
        }, "OkGo-download").start();
    }
}
