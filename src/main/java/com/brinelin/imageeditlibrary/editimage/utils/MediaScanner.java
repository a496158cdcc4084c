/*
 * Each Scanner connects to the media scanner as soon as it is built, asks for its one path once
 * connected, and disconnects when that scan completes.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/** Asks the media scanner to index a saved file. */
public final class MediaScanner {
    private MediaScanner() {
    }

    public static final class Scanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private final MediaScannerConnection connection;
        private final String path;

        public Scanner(Context context, String path) {
            this.path = path;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // No MIME type is passed to the scanner.
            connection.scanFile(path, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting here ends the connection once the single file is done.
            connection.disconnect();
        }
    }
}
