/*
 * Shows a bitmap scaled to fit and centred in the view, with a second matrix for the user's zoom
 * applied on top of that fit. updateBaseMatrix recomputes the fit whenever the bitmap, the layout
 * size or the display type changes, and pushes base times supp into the ImageView.
 * getImageViewMatrix, getScale and getBitmapRect read that shared state back. The fit needs a
 * laid-out view, so a bitmap set before layout is fitted again by onLayout.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fits its bitmap to the view with its own matrix (base matrix) and applies a user
 * zoom on top (supp matrix). getImageViewMatrix is the product, getBitmapRect the image's rect on
 * screen.
 */
public class ImageViewTouchBase extends ImageView {
    public enum DisplayType {FIT_TO_SCREEN}

    /**
     * The fit of the drawable into the view, rebuilt from scratch by updateBaseMatrix.
     */
    protected final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom, applied after the fit; setDisplayType resets it.
     */
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    protected boolean scaleEnabled = true;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the ImageView draw with the matrix given to setImageMatrix
        // instead of scaling by itself.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        // The type argument is not read; with FIT_TO_SCREEN the only value, this drops the user
        // zoom and refits.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    protected void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int vw = getWidth(), vh = getHeight();
        // Before layout the size is 0, and a drawable without an intrinsic size reports -1; either
        // way the base matrix stays identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // Example: a 2000x1000 bitmap in a 1000x1000 view gives min(0.5, 1) = 0.5, so it draws
            // 1000x500 and is moved down by (1000 - 500) / 2 = 250.
            float scale = Math.min(vw / dw, vh / dh);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        // Applied even when the base was only reset, so the shown matrix always matches baseMatrix
        // and suppMatrix.
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        // A copy is returned so callers cannot change displayMatrix.
        return new Matrix(displayMatrix);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale of the user zoom, so 1 means the plain fit whatever the base
        // scale is.
        return values[Matrix.MSCALE_X];
    }

    /** The drawable's bounds on screen, or null when there is no drawable. */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Mapped through base and supp together, so the rect is where the image is drawn now.
        getImageViewMatrix().mapRect(rect);
        return rect;
    }
}
