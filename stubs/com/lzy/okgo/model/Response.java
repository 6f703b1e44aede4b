// Stand-in for the OkGo HTTP client (com.lzy.okgo), not served by any registry: the outcome handed to a callback.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    // -1 when no HTTP reply came
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    // the reason phrase, null when no HTTP reply came
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
