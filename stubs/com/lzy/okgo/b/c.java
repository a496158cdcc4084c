// Stand-in for OkGo's FileCallback under its short name, whose results are typed by the short
// response name.
package com.lzy.okgo.b;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.a_2;

import java.io.File;

public abstract class c extends FileCallback {
    public c(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void a(Response<File> response) {
        a((a_2<File>) response);
    }

    @Override
    public void b(Response<File> response) {
        b((a_2<File>) response);
    }

    public void a(a_2<File> response) {
    }

    public void b(a_2<File> response) {
    }
}
