/*
 * Draws a red ring arc clockwise from the top, sweeping progress out of 110, and redraws on each
 * setProgress. 55 draws half the ring, and any value above 110 draws the full circle.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the shutter that fills while a video is recorded: one step per 100 ms check of
 * the clip, so it is full at the 11 s limit.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int max = 110;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6.0f);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the 6-pixel stroke stays inside the view's edges
        // instead of being clipped.
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep is worked out in float, so 33 gives exactly 108 degrees.
        canvas.drawArc(bounds, -90f, 360f * Math.min(progress, max) / max, false, paint);
    }
}
