/*
 * addBit sets the image and its on-screen rect and resets the angle, and rotateImage changes the
 * angle and redraws. onDraw builds one matrix per frame: it scales to the rect times coverScale,
 * centres on the rect, turns about the rect's centre, and draws clipped to the rect.
 * setIsToSaveBitmap(true) freezes the angle and hides the grid, so a draw made in that state shows
 * only the image.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the image inside its on-screen rect turned by a small angle and zoomed just enough that
 * the turned image still covers the whole rect, so a later clip of the rect has no empty corners.
 * Grid lines show while editing, not while the bitmap is drawn for saving.
 */
public class RotateImageView extends View {
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private float angle;
    private boolean toSaveBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint gridPaint = new Paint();

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.WHITE);
    }

    public void addBit(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        imageRect.set(rect);
        angle = 0;
        invalidate();
    }

    /** The angle holds while the bitmap is drawn for saving: the tool puts its slider back first. */
    public void rotateImage(float angle) {
        if (toSaveBitmap) {
            return;
        }
        this.angle = angle;
        invalidate();
    }

    public void setIsToSaveBitmap(boolean toSave) {
        toSaveBitmap = toSave;
        invalidate();
    }

    /** Zoom that lets a w x h image turned by degrees cover the unturned w x h rect. */
    private static float coverScale(float w, float h, float degrees) {
        // abs makes the zoom the same for both turn directions.
        double rad = Math.toRadians(Math.abs(degrees));
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        // The rect turned back by the angle has a bounding box of (w cos + h sin) x (w sin + h
        // cos), and the image must grow to contain it on both axes, so the larger ratio wins.
        // Example: a 100 x 100 rect at 45 degrees gives (70.7 + 70.7) / 100, about 1.41, while 0
        // degrees gives 1.
        return Math.max((w * cos + h * sin) / w, (w * sin + h * cos) / h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || imageRect.isEmpty()) {
            return;
        }
        float w = imageRect.width(), h = imageRect.height();
        float scale = coverScale(w, h, angle);
        Matrix matrix = new Matrix();
        matrix.setScale(w / bitmap.getWidth() * scale, h / bitmap.getHeight() * scale);
        // After scaling, the image measures w*scale x h*scale; this offset puts its centre on the
        // rect's centre, so the turn below pivots about the image's middle.
        matrix.postTranslate(imageRect.centerX() - w * scale / 2, imageRect.centerY() - h * scale / 2);
        matrix.postRotate(angle, imageRect.centerX(), imageRect.centerY());
        canvas.save();
        // Clipping hides the enlarged image where it spills past the rect.
        canvas.clipRect(imageRect);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
        if (!toSaveBitmap) {
            // i = 1 and 2 give lines at one and two thirds of the width and height.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(imageRect.left + w * i / 3, imageRect.top, imageRect.left + w * i / 3, imageRect.bottom, gridPaint);
                canvas.drawLine(imageRect.left, imageRect.top + h * i / 3, imageRect.right, imageRect.top + h * i / 3, gridPaint);
            }
        }
    }
}
