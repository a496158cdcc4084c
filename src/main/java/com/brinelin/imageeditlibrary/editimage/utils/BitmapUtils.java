/*
 * Decodes image files at a reduced power-of-two scale chosen from the wanted size, and writes
 * bitmaps to a path as JPEG or PNG. Failures come back as null or false instead of being thrown.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** Decoding with sampling, and writing a bitmap as JPEG or PNG. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Largest power-of-two sample size that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: 4000x3000 with 1000x700 wanted gives 4, because halving again to 500x375 would
        // fall below the wanted size. A zero or negative wanted size gives 1.
        while (reqWidth > 0 && reqHeight > 0 && width / (inSampleSize * 2) >= reqWidth
                && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be worked out without
        // decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static boolean saveJpeg(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean savePng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Missing parent folders are created first so that the output stream can be opened.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; any exception, such as an unwritable path, becomes false.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
