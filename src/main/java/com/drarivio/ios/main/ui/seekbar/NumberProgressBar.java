/*
 * Draws a thick orange bar for the reached part, a thinner grey bar for the rest, and the integer
 * percentage right after them. The text is measured on every draw, so the bar shortens to leave
 * room for it. Progress is the only state that changes; max stays at 100.
 */
package com.drarivio.ios.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A download progress bar that shows its percentage as a number beside the bar. */
public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(255, 145, 0));
        unreachedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.rgb(255, 145, 0));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values outside 0..max are ignored, which keeps the previous progress and skips the redraw.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates: 37 of 100 gives "37%", and 999 of 1000 would give "99%".
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        // The bar stops 8 px short of the text width and the text starts 4 px after the bar. With
        // width 500 and text 30 wide, the bar ends at 462 and the text starts at 466.
        float barEnd = getWidth() - textWidth - 8;
        float reached = barEnd * progress / max;
        float y = getHeight() / 2f;
        canvas.drawRect(0, y - 2, reached, y + 2, reachedPaint);
        canvas.drawRect(reached, y - 1, barEnd, y + 1, unreachedPaint);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on y.
        canvas.drawText(text, barEnd + 4, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
