/*
 * Runs process on the first bitmap passed to execute, off the main thread, and delivers its result
 * on the main thread through onBitmapReady.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Makes the edited bitmap off the main thread and hands it to onBitmapReady, null on failure.
 * imageMatrix is the main image's matrix when the edit was drawn in screen pixels.
 */
public abstract class BitmapEditTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix imageMatrix;

    /** The edit itself; by default the bitmap is already the result. */
    protected Bitmap process(Bitmap bitmap) {
        // Returns the input instance itself, not a copy.
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        // A missing or recycled input skips process and yields null.
        if (params[0] == null || params[0].isRecycled()) {
            return null;
        }
        try {
            // Exceptions and out-of-memory errors thrown by process become a null result.
            return process(params[0]);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onBitmapReady(result);
    }

    public abstract void onBitmapReady(Bitmap bitmap);
}
