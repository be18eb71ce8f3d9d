// Stand-in for OkGo (com.lzy.net:okgo), which no package registry serves: the result handed to
// a callback (the body on success, the cause on error).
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
