/*
 * Spinner view that animates by redrawing itself: start() shows it and triggers a draw, each
 * onDraw paints two arcs, advances the angle and schedules the next frame, and stop() hides it so
 * the loop ends.
 */
package com.base.common.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Two arcs that turn around the centre while a download or a filter runs. */
public class RotateLoading extends View {
    /** Both names are read by callers; start() and stop() keep them equal. */
    public boolean running;
    public boolean isLoading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // Stroke of 6 dp, scaled by screen density so the ring looks the same on every screen.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        running = isLoading = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        running = isLoading = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once stop() clears running the frame is not rescheduled, which is what ends the
        // animation.
        if (!running) {
            return;
        }
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the round-capped arcs inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 90, false, paint);
        canvas.drawArc(bounds, angle + 180, 90, false, paint);
        // 10 degrees every 16 ms is one turn in 36 frames, about 0.58 s.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
