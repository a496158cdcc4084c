// Stand-in for OkGo under its short class name: the same calls as OkGo.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public final class a_2 {
    private a_2() {
    }

    public static OkGo a() {
        return OkGo.getInstance();
    }

    public static GetRequest a(String url) {
        return OkGo.get(url);
    }
}
