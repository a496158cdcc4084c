/*
 * Draws two white horizontal lines across the full width, bandWidth apart and centred on centerY.
 * They start centred at half the given height, with a band half the given width, so 1080 by 1920
 * puts the lines at 690 and 1230.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** The two lines that bound the sharp band of the linear tilt-shift. */
public class LineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerY;
    private float bandWidth;

    public LineView(Context context, int width, int height) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3.0f);
        centerY = height / 2f;
        bandWidth = width / 2f;
    }

    /**
     * Only stores the values and does not invalidate, so the caller must request a redraw.
     */
    public void setLine(float centerY, float bandWidth) {
        this.centerY = centerY;
        this.bandWidth = bandWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = bandWidth / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paint);
    }
}
