/*
 * Draws the picture through drawMatrix, which is baseMatrix followed by zoomMatrix. fitImage
 * recomputes the base fit whenever the drawable, the display type or the layout size changes.
 * zoomBy and panBy edit only the zoom, and a change shows only after applyMatrix runs. A new
 * drawable resets the zoom to 1x.
 */
package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture through a matrix: the base matrix fits the picture to the
 * view as displayType says, and the zoom matrix adds the user's scale and pan on top. Only the
 * MATRIX scale type is used; other scale types are ignored.
 */
public class ImageViewTouchBase extends ImageView {
    public enum DisplayType { NONE, FIT_TO_SCREEN, FIT_IF_BIGGER }

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        fitImage();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            // Called from the ImageView constructor; fields are not set yet, onLayout fits later.
            return;
        }
        zoomMatrix.reset();
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitImage();
        }
    }

    /** The user's zoom: 1 when the picture is shown as fitted. */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // Reads only the x scale; zoomMatrix is always scaled uniformly, so it equals the y scale.
        return values[Matrix.MSCALE_X];
    }

    /** Scales by factor around (x, y), keeping the zoom between 1 and 3. */
    protected void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // The factor is clamped so the resulting zoom stays between 1 and 3. Example: at scale 2.5
        // a factor of 2 would give 5, so it becomes 3 / 2.5 = 1.2.
        factor = Math.max(1f, Math.min(3f, scale * factor)) / scale;
        zoomMatrix.postScale(factor, factor, x, y);
        // panBy(0, 0) moves nothing by itself, but it re-clamps edges that scaling around (x, y)
        // may have pulled inside the view.
        panBy(0, 0);
    }

    /** Moves the zoomed picture, keeping its edges from coming inside the view. */
    protected void panBy(float dx, float dy) {
        zoomMatrix.postTranslate(dx, dy);
        // Mapping the view rectangle through the zoom gives the zoomed content box, which is never
        // smaller than the view. Example: a width of 100 at scale 2 maps to left -60 and right
        // 140, so fixX = max(0, 100 - 140) = 0; a left edge of 10 would give fixX -10.
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(bounds);
        float fixX = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float fixY = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        zoomMatrix.postTranslate(fixX, fixY);
        applyMatrix();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable, a view of zero size or a drawable without an intrinsic size, the base
        // matrix stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // The smaller ratio fits the whole picture. Example: a 2000x1000 picture in a
            // 1000x1000 view gives scale 0.5 and a top offset of 250 px to center it.
            float scale = Math.min(getWidth() / w, getHeight() / h);
            // NONE keeps the natural size, FIT_IF_BIGGER only shrinks, and FIT_TO_SCREEN may also
            // enlarge.
            if (displayType == DisplayType.NONE || (displayType == DisplayType.FIT_IF_BIGGER && scale > 1)) {
                scale = 1;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base fit, so zoom and pan work in view
        // coordinates.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
