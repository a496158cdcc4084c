/*
 * Runnable that writes a captured JPEG byte array to a path as it is, then reports the outcome to
 * an optional SaveCallback.
 */
package com.drarivio.ios.main.util;

import com.drarivio.ios.main.preview.SaveCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes the camera's JPEG bytes unchanged (EXIF included) to a file, off the caller's thread. */
public final class SaveRunnable implements Runnable {
    private final String path;
    private final byte[] data;
    private final SaveCallback callback;

    public SaveRunnable(String path, byte[] data, SaveCallback callback) {
        this.path = path;
        // The array is kept as given, not copied, so it must stay unchanged until run.
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        Exception failure = null;
        // No folder is created here, so the parent must already exist (ImageSaver.prepare makes
        // it). Otherwise opening throws an IOException that reaches the callback, which gets null
        // on success.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            failure = e;
        }
        if (callback != null) {
            callback.onSaved(failure);
        }
    }
}
