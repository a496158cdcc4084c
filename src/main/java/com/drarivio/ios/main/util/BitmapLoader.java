/*
 * Opens a file from the app's assets and decodes it into a Bitmap, closing the stream in every
 * case.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    private BitmapLoader() {
    }

    /** The decoded asset, or null when it is missing or can't be decoded. */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        // try-with-resources closes the stream after decoding or on failure; decodeStream itself
        // returns null for data it can't decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
