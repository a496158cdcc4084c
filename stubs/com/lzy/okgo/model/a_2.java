// Stand-in for OkGo's response under its short name: a is the body, c() tells success.
package com.lzy.okgo.model;

public class a_2<T> {
    public final T a;
    private final boolean successful;

    a_2(T body, boolean successful) {
        this.a = body;
        this.successful = successful;
    }

    public boolean c() {
        return successful;
    }
}
