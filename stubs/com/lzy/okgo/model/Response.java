// Stand-in for OkGo's response: the downloaded body (null on failure) and whether it succeeded.
package com.lzy.okgo.model;

public class Response<T> extends a_2<T> {

    public Response(T body, boolean successful) {
        super(body, successful);
    }

    public T body() {
        return a;
    }

    public boolean isSuccessful() {
        return c();
    }
}
