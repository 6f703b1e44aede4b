// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: a reply body read as text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
