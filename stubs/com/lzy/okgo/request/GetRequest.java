// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: a GET request.
package com.lzy.okgo.request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    okhttp3.Request.Builder method() {
        return new okhttp3.Request.Builder().get();
    }
}
