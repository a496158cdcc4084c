// Stand-in for the OkGo HTTP library (com.lzy, not served on Maven Central): GET downloads to a file through OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    public final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** getInstance under its short name. */
    public static OkGo a() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    /** get under its short name. */
    public static GetRequest a(String url) {
        return get(url);
    }

    /** Cancels every queued or running request made with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** cancelTag under its short name. */
    public void a(Object tag) {
        cancelTag(tag);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
