/*
 * Draws an image inset into a rectangle filled with the border colour. One routine serves both the
 * on-screen rect given to setBitmap and a full-size off-screen copy. Every setter redraws, and
 * nothing is drawn until a non-recycled bitmap is set.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image with a plain border of one colour around it; the border width is a share of the image's
 * shorter side (percent).
 */
public class BorderView extends View {
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private int borderColor = Color.WHITE;
    private int borderPercent = 5;

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        // A null rect keeps the previous on-screen rect.
        if (rect != null) imageRect.set(rect);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderPercent(int percent) {
        borderPercent = percent;
        invalidate();
    }

    private void drawBordered(Canvas canvas, RectF rect) {
        // Example: a 1000x800 rect at 5 percent gives a 40 px border on every side, so the image
        // is squeezed into 920x720 rather than cropped.
        float border = Math.min(rect.width(), rect.height()) * borderPercent / 100f;
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawColor(borderColor);
        canvas.restore();
        canvas.drawBitmap(bitmap, null, new RectF(rect.left + border, rect.top + border, rect.right - border, rect.bottom - border), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            drawBordered(canvas, imageRect);
        }
    }

    /** The bordered image at the image's own size, or null without an image. */
    public Bitmap getCompoundBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The border is measured on the full-size rect, so it takes the same share of the image as
        // in the preview.
        drawBordered(new Canvas(result), new RectF(0, 0, result.getWidth(), result.getHeight()));
        return result;
    }
}
