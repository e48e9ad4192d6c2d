// Stand-in for OkGo's response: OkGo is not served, so this only carries the body (the downloaded
// file) or, on failure, a null body and the exception.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
