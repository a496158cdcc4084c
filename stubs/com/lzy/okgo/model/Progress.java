// Stand-in for OkGo's download progress: bytes written so far and the expected total.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
