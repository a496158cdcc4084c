/*
 * Downloader calls onStart, then onSuccess or onFailure once the download ends.
 */
package com.brinelin.imageeditlibrary.editimage.resource.download;

/** Progress of one resource download; all calls come on the main thread. */
public interface DownloadListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
