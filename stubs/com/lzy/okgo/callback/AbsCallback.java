// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: the callback a request reports to.
// convertResponse runs on the network thread; onSuccess, onError and downloadProgress run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /**
     * Empty here; OkGo's AbsCallback prints the exception's stack trace.
     */
    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
