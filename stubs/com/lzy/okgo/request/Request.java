// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: the builder GET and POST share, and
// execute(): the call goes out on OkGo's okhttp3 client with its common headers and retry count; a reply that is not
// 404 or 5xx is converted by the callback and reaches onSuccess, anything else onError (code() -1 when no reply came).
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    // See OkGo.setCacheMode: there is no cache to read.
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    // the method and body of this request
    abstract okhttp3.Request.Builder method();

    public void execute(AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = method().url(url).tag(tag);
        for (Map.Entry<String, String> header : OkGo.getInstance().getCommonHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here, whereas OkGo's cache policies retry only a
                // SocketTimeoutException and send other failures straight to onError.
                if (retries++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                Response<T> response = new Response<>(null, null, e);
                main.post(() -> callback.onError(response));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    if (raw.code() == 404 || raw.code() >= 500) {
                        response = new Response<>(null, raw, new IOException(raw.code() + " " + raw.message()));
                    } else {
                        response = new Response<>(callback.convertResponse(raw), raw, null);
                    }
                } catch (Throwable e) {
                    response = new Response<>(null, raw, e);
                } finally {
                    raw.close();
                }
                Response<T> result = response;
                main.post(() -> {
                    if (result.getException() == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }
}
