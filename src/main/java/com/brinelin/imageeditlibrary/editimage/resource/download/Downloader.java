/*
 * Fetches a file over HTTP into the app cache on a worker thread, passes it with dir to o.a, and
 * reports back through a DownloadListener on the main looper. One static set of running tags is
 * shared by all calls, so a second request whose tag is still in flight is dropped. Relative paths
 * become full addresses through serverUrl. isDownloaded checks whether a resource folder holds
 * entries.
 */
package com.brinelin.imageeditlibrary.editimage.resource.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.o;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a zip of editor resources (shapes, backgrounds, filters) into dir and unpacks it there.
 * A download with the same tag that is still running is not started twice.
 */
public final class Downloader {
    /**
     * Guarded by its own lock because it is touched from the calling thread and from worker
     * threads; a tag is removed only when its worker finishes.
     */
    private static final Set<Object> RUNNING = new HashSet<>();

    private Downloader() {
    }

    public static void download(Context context, final String url, final String dir, final String fileName, final Object tag,
                                final DownloadListener listener) {
        synchronized (RUNNING) {
            // A dropped duplicate gets no listener callback at all, not even onStart.
            if (!RUNNING.add(tag)) {
                return;
            }
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // The download lands in the cache dir under fileName, so two downloads with the same
        // fileName would write the same file.
        final File cache = new File(context.getCacheDir(), fileName);
        // onStart runs on the calling thread, before the worker starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // An address that contains "://" is used as given; anything else, such as
                    // shape/ShapeFrame.zip, is appended to the server setting by serverUrl.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.contains("://") ? url : serverUrl(url)).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    // Any status other than 200 leaves ok false, and the download counts as
                    // failed.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(cache)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // Success needs o.a, called with the cache path and dir, to return a
                        // non-empty result.
                        ok = !o.a(cache.getPath(), dir).isEmpty();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    // Network errors, file errors and errors from o.a all end in onFailure.
                    ok = false;
                }
                // The cached file is deleted whatever the outcome.
                cache.delete();
                final boolean success = ok;
                synchronized (RUNNING) {
                    // The tag is freed before the result is posted, so a listener may start the
                    // same download again from its callback.
                    RUNNING.remove(tag);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /** A resource folder counts as downloaded once it holds files. */
    public static boolean isDownloaded(File dir) {
        // list() gives null for a missing path or a plain file, which counts as not downloaded.
        String[] names = dir.list();
        return names != null && names.length > 0;
    }

    /**
     * Address of a file on the resource server. The server is a setting, the system property
     * editor.server (default this machine); plain paths given to download are resolved with it.
     */
    public static String serverUrl(String path) {
        // The property is read on every call, so changing it affects later downloads.
        return System.getProperty("editor.server", "http://127.0.0.1:8089") + "/" + path;
    }
}
