// Stand-in for OkGo's GET request: execute() downloads the URL through OkHttp into the callback's
// file and reports progress, success or error on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public class GetRequest {
    private final String url;
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(final FileCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            fail(callback, null);
            return;
        }
        OkGo.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(callback, null);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final File file = new File(callback.destFileDir, callback.destFileName);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    final long total = response.body().contentLength();
                    long done = 0;
                    long lastPost = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] chunk = new byte[8192];
                        for (int n; (n = in.read(chunk)) > 0; ) {
                            out.write(chunk, 0, n);
                            done += n;
                            // Progress is posted at most every 100 ms in this stub, while OkGo
                            // refreshes progress every 300 ms by default.
                            if (System.currentTimeMillis() - lastPost > 100) {
                                lastPost = System.currentTimeMillis();
                                post(callback, new Progress(done, total));
                            }
                        }
                    }
                    post(callback, new Progress(done, done));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Only onSuccess follows in this stub, while OkGo also calls onFinish
                            // after a success or an error.
                            callback.onSuccess(new Response<File>(file, true));
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    if (!call.isCanceled()) {
                        fail(callback, file);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void post(final FileCallback callback, final Progress progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(progress);
            }
        });
    }

    private static void fail(final FileCallback callback, final File file) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<File>(file, false));
            }
        });
    }
}
