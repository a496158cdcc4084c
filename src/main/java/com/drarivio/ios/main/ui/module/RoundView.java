/*
 * Draws a white circle outline. It starts at the middle of the given size, with a radius of 40% of
 * the width: 432 pixels for a width of 1080.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The circle that marks the sharp area of the round tilt-shift. */
public class RoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public RoundView(Context context, int width, int height) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        centerX = width / 2f;
        centerY = height / 2f;
        radius = width * 0.4f;
    }

    /**
     * Only stores the values; the circle moves on the next draw, which the caller must request
     * with invalidate.
     */
    public void setCircle(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
