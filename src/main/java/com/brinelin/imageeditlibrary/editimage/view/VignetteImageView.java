/*
 * The setters only store values and redraw. drawVignette builds a new gradient on each call from
 * the current values and the rect it is given. onDraw passes the on-screen rect and paintAlpha,
 * while getOriginBitmap passes the bitmap's own pixel rect and full alpha, so both show the same
 * vignette at different sizes.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens (intensity above 0) or lightens (below 0) the image's edges with a radial gradient.
 * Feather 0..1 is how far into the image the gradient starts from the edge. getOriginBitmap
 * draws the same vignette onto a copy of the image at its own size.
 */
public class VignetteImageView extends View {
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private int intensity = 14;
    private float feather = 0.3f;
    private float paintAlpha = 1f;
    private final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VignetteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        if (rect != null) imageRect.set(rect);
        invalidate();
    }

    public void setVignetteIntensity(int intensity) {
        this.intensity = intensity;
        invalidate();
    }

    public void setVignetteFeather(float feather) {
        this.feather = feather;
        invalidate();
    }

    public float getPaintAlpha() {
        return paintAlpha;
    }

    /** Alpha of the on-screen vignette (1 shown, 0 hidden); the result bitmap is not affected. */
    public void setPaintAlpha(float alpha) {
        paintAlpha = alpha;
        invalidate();
    }

    private void drawVignette(Canvas canvas, RectF rect, float alpha) {
        // Half the diagonal, so the gradient ends exactly at the corners: a 400 x 300 rect gives
        // radius 250.
        float radius = (float) Math.hypot(rect.width(), rect.height()) / 2f;
        // Intensity is a percentage of full alpha: 14 gives round(255 x 0.14) = 36 at alpha 1. Its
        // sign picks black or white.
        int edge = intensity >= 0 ? Color.argb(Math.round(255 * intensity / 100f * alpha), 0, 0, 0)
                : Color.argb(Math.round(255 * -intensity / 100f * alpha), 255, 255, 255);
        // Feather 0.3 gives start 0.7, so the gradient stays clear out to 175 px in the example
        // and reaches the edge colour at 250; the upper bound of 0.99 keeps a fade band even at
        // feather 0.
        float start = Math.max(0f, Math.min(0.99f, 1f - feather));
        vignettePaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge}, new float[]{0f, start, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(rect, vignettePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        drawVignette(canvas, imageRect, paintAlpha);
    }

    public Bitmap getOriginBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawVignette(new Canvas(result), new RectF(0, 0, result.getWidth(), result.getHeight()), 1f);
        return result;
    }
}
