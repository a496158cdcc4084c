/*
 * Each item keeps its bitmap and one matrix from bitmap pixels to view pixels. The constructor
 * centres the bitmap on the given point, and StickerView only post-translates the matrix when
 * dragging.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/** One sticker on the sticker view: its bitmap and where it sits (matrix, in view pixels). */
public class StickerItem {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();

    public StickerItem(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        matrix.postTranslate(centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f);
    }

    /**
     * Tests against the mapped bounding box, which is larger than the sticker itself when the
     * matrix turns or skews it.
     */
    public boolean contains(float x, float y) {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect.contains(x, y);
    }
}
