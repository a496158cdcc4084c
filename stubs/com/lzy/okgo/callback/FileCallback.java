// Stand-in for OkGo's file download callback: called on the main thread; the short names a and b
// stand for onSuccess, onError and downloadProgress.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public abstract class FileCallback {
    public final String destFileDir;
    public final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        // A null folder or name is kept as given, unlike OkGo, which falls back to a default
        // folder and to a name taken from the response or URL.
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onSuccess(Response<File> response) {
        a(response);
    }

    public void onError(Response<File> response) {
        b(response);
    }

    public void downloadProgress(Progress progress) {
        b(progress);
    }

    public void a(Response<File> response) {
    }

    public void b(Response<File> response) {
    }

    public void b(Progress progress) {
    }
}
