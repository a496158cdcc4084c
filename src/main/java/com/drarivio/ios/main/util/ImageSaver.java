/*
 * Writes a Bitmap to a path as a quality-95 JPEG on the calling thread, creating the parent folder
 * first, and reports the outcome through a SaveCallback.
 */
package com.drarivio.ios.main.util;

import android.graphics.Bitmap;

import com.drarivio.ios.main.preview.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes captured photos to their files as JPEG. */
public final class ImageSaver {
    static final int JPEG_QUALITY = 95;

    private ImageSaver() {
    }

    /** Makes sure the folder of the file at path exists, so the write can start at once. */
    public static void prepare(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream below fails and that failure reaches the callback.
            parent.mkdirs();
        }
    }

    /** Compresses bitmap to a JPEG at path, then tells callback (when there is one) how it went. */
    public static void save(Bitmap bitmap, String path, SaveCallback callback) {
        prepare(path);
        Exception failure = null;
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                failure = new IOException("JPEG compression failed: " + path);
            }
        } catch (IOException e) {
            // Errors from opening, writing and closing all land here, because try-with-resources
            // closes the stream before this point. A compress that fails without throwing is
            // turned into an IOException above, so the callback sees both cases alike.
            failure = e;
        }
        // The callback gets null on success, and it runs only after the file is closed.
        if (callback != null) {
            callback.onSaved(failure);
        }
    }
}
