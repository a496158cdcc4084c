/*
 * Leaves the input bitmap untouched and returns a drawn-on copy. Subclasses override drawStickers
 * and drawDoodle to draw, and onResult to receive the outcome.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Draws what a tool placed over the image in screen pixels (stickers, doodle) onto a copy of the
 * image: the canvas gets the inverse of the image matrix, so screen pixels land on image pixels.
 */
public abstract class StickerDrawCallback extends BitmapEditTask {

    @Override
    protected Bitmap process(Bitmap bitmap) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toImage = new Matrix();
        // Without an image matrix, toImage stays the identity, so layer pixels are drawn
        // unchanged.
        if (imageMatrix != null) {
            imageMatrix.invert(toImage);
        }
        drawStickers(canvas, toImage);
        // The doodle is drawn after the stickers, so it lands on top; it gets the forward matrix,
        // not the inverse.
        drawDoodle(canvas, imageMatrix == null ? new Matrix() : imageMatrix);
        return result;
    }

    public void drawStickers(Canvas canvas, Matrix matrix) {
    }

    public void drawDoodle(Canvas canvas, Matrix matrix) {
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        onResult(bitmap);
    }

    public void onResult(Bitmap bitmap) {
    }
}
