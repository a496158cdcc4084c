/*
 * The constructor snapshots a directory's files once, and load decodes one of them by position,
 * keeping only the latest decode in centerBitmap. The other bitmap fields are not touched here.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the pictures of the downloaded frame or texture set and decodes the chosen one. A frame
 * picture is drawn over the whole image (its middle is transparent); a texture is multiplied in.
 */
public class FrameHelper {
    public static final int CATEGORY_FRAME = 0;
    public static final int CATEGORY_TEXTURE = 1;
    public Bitmap topBitmap, bottomBitmap, leftBitmap, rightBitmap, centerBitmap, maskBitmap;
    public final int category;
    private final File[] files;

    public FrameHelper(int category, File dir) {
        this.category = category;
        // listFiles gives null for a missing or non-directory path; the empty array then makes
        // every load return null.
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            list = new File[0];
        }
        // Sorting by path fixes the index order, so the same index picks the same picture each
        // time.
        Arrays.sort(list);
        files = list;
    }

    /** Decodes picture index into centerBitmap; null when there is no such picture. */
    public Bitmap load(int index) {
        // The previous decode is recycled first, so a bitmap returned by an earlier call must not
        // be drawn after the next call.
        recycle(centerBitmap);
        centerBitmap = index >= 0 && index < files.length ? BitmapFactory.decodeFile(files[index].getAbsolutePath()) : null;
        return centerBitmap;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
