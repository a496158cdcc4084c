/*
 * Keeps four slider values in an array indexed 0 brightness, 1 contrast, 2 saturation and 3
 * warmth. The paint's colour filter is rebuilt from them on every change. The bitmap is drawn with
 * that paint, scaled into the on-screen rect for the preview and at full size for the result.
 * Setting a new bitmap resets all four values to zero.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image through a colour matrix made of brightness, contrast, saturation and warmth,
 * each -100..100 with 0 neutral; getResultBitmap applies the same matrix at full size.
 */
public class ColorMatrixImageView extends View {
    private final int[] values = new int[4];
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        if (rect != null) imageRect.set(rect);
        for (int i = 0; i < values.length; i++) values[i] = 0;
        update();
    }

    public void setValue(int option, int value) {
        // option must be 0 to 3; any other index throws.
        values[option] = value;
        update();
    }

    public int getValue(int option) {
        return values[option];
    }

    public static ColorMatrix buildMatrix(int brightness, int contrast, int saturation, int warmth) {
        ColorMatrix matrix = new ColorMatrix();
        ColorMatrix sat = new ColorMatrix();
        // -100 gives grey, and 100 doubles the saturation.
        sat.setSaturation(1f + saturation / 100f);
        // postConcat applies each step after the previous one: saturation first, then contrast
        // with brightness, then warmth.
        matrix.postConcat(sat);
        // Contrast pivots on 128: at contrast 50, c is 1.5 and t is -64, so 128 stays 128;
        // brightness 100 adds 128 to each channel.
        float c = 1f + contrast / 100f, t = 128f * (1f - c) + brightness * 1.28f;
        matrix.postConcat(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
        // Warmth 100 adds 30 to red and takes 30 from blue.
        float warm = warmth * 0.3f;
        matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, warm, 0, 1, 0, 0, 0, 0, 0, 1, 0, -warm, 0, 0, 0, 1, 0}));
        return matrix;
    }

    private void update() {
        paint.setColorFilter(new ColorMatrixColorFilter(buildMatrix(values[0], values[1], values[2], values[3])));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, imageRect, paint);
        }
    }

    public Bitmap getResultBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn at the bitmap's own size with the same paint, so the result matches the preview's
        // colours.
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
