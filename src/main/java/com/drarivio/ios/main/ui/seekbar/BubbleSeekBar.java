/*
 * Draws a horizontal track, filled up to the thumb, with optional section labels below it and the
 * formatted value above the thumb, and turns touches into values. A touch's X is mapped between
 * left() and right(), which are inset by the padding and bubbleRadius, onto min..max, optionally
 * snapped to a section boundary, then stored by setProgress and reported to the listener. Settings
 * are public fields, so initConfigByPriority repairs inconsistent ones, and calculateBubbleRadius
 * has to run again after min, max, floatType or bubbleTextSize change, because both track ends
 * depend on it.
 */
package com.drarivio.ios.main.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar from min to max in sectionCount sections, with a label under each section that the
 * SectionTextProvider names and the current value shown over the thumb.
 */
public class BubbleSeekBar extends View {
    public float min;
    public float max = 100f;
    public float progress;
    public boolean floatType;
    public int trackSize;
    public int secondTrackSize;
    public int thumbRadius;
    public int thumbRadiusOnDragging;
    public int trackColor = Color.LTGRAY;
    public int secondTrackColor = Color.rgb(255, 200, 0);
    public int thumbColor = Color.rgb(255, 200, 0);
    public int sectionCount = 10;
    public boolean showSectionMark;
    public boolean autoAdjustSectionMark;
    public boolean showSectionText;
    public int sectionTextSize;
    public int sectionTextColor = Color.WHITE;
    public int sectionTextPosition;
    public int sectionTextInterval = 1;
    public boolean showThumbText;
    public int thumbTextSize;
    public int thumbTextColor = Color.WHITE;
    public boolean showProgressInFloat;
    public long animDuration = 200L;
    public boolean touchToSeek = true;
    public boolean seekStepSection;
    public boolean seekBySection;
    public int bubbleColor = Color.rgb(255, 200, 0);
    public int bubbleTextSize;
    public int bubbleTextColor = Color.BLACK;
    public boolean alwaysShowBubble;
    public long alwaysShowBubbleDelay;
    public boolean hideBubble;
    public boolean rtl;
    public BubbleConfigBuilder configBuilder;
    public OnProgressChangedListener progressListener;
    /**
     * Maps a section index to its label; indexes with no entry draw nothing. It starts empty so
     * onDraw never reads from null.
     */
    private SparseArray<String> sectionTexts = new SparseArray<>();
    /**
     * Half the width of the wider of the formatted min and max, plus 8 px; both track ends are
     * inset by this many pixels.
     */
    private float bubbleRadius;
    /**
     * One Paint shared by measuring and every drawing step. Each step sets the colour, stroke
     * width or text size it needs before drawing, so those set calls must stay ahead of their draw
     * calls.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    /** A listener that takes each new value under the name onProgress. */
    public interface OnProgressListener extends OnProgressChangedListener {
        void onProgress(float progress);

        /**
         * Bridges the two interfaces, so a class that implements only onProgress can still be
         * passed to setOnProgressChangedListener.
         */
        @Override
        default void onProgressChanged(float progress) {
            onProgress(progress);
        }
    }

    /**
     * Labels keyed by section index, 0 through sectionCount.
     */
    public interface SectionTextProvider {
        SparseArray<String> getSectionTexts();
    }

    /**
     * Sizes come from screen density and each is larger than the one before it: at density 3 that
     * gives trackSize 6, secondTrackSize 12, thumbRadius 18 and a dragging radius of 36 px. The
     * three text sizes are 14 sp converted to pixels. The consistency checks then run, and the
     * bubble radius is measured last because it depends on min and max.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackSize = (int) (2 * density);
        secondTrackSize = trackSize + (int) (2 * density);
        thumbRadius = secondTrackSize + (int) (2 * density);
        thumbRadiusOnDragging = thumbRadius * 2;
        sectionTextSize = thumbTextSize = bubbleTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        initConfigByPriority();
        calculateBubbleRadius();
    }

    /** A builder that starts from the bar's present settings. */
    public BubbleConfigBuilder getConfigBuilder() {
        // The builder is created once and reused; every call overwrites all of its fields with the
        // bar's current values.
        if (configBuilder == null) {
            configBuilder = new BubbleConfigBuilder(this);
        }
        BubbleConfigBuilder b = configBuilder;
        b.min = min;
        b.max = max;
        b.progress = progress;
        b.floatType = floatType;
        b.trackSize = trackSize;
        b.secondTrackSize = secondTrackSize;
        b.thumbRadius = thumbRadius;
        b.thumbRadiusOnDragging = thumbRadiusOnDragging;
        b.trackColor = trackColor;
        b.secondTrackColor = secondTrackColor;
        b.thumbColor = thumbColor;
        b.sectionCount = sectionCount;
        b.showSectionMark = showSectionMark;
        b.autoAdjustSectionMark = autoAdjustSectionMark;
        b.showSectionText = showSectionText;
        b.sectionTextSize = sectionTextSize;
        b.sectionTextColor = sectionTextColor;
        b.sectionTextPosition = sectionTextPosition;
        b.sectionTextInterval = sectionTextInterval;
        b.showThumbText = showThumbText;
        b.thumbTextSize = thumbTextSize;
        b.thumbTextColor = thumbTextColor;
        b.showProgressInFloat = showProgressInFloat;
        b.animDuration = animDuration;
        b.touchToSeek = touchToSeek;
        b.seekStepSection = seekStepSection;
        b.seekBySection = seekBySection;
        b.bubbleColor = bubbleColor;
        b.bubbleTextSize = bubbleTextSize;
        b.bubbleTextColor = bubbleTextColor;
        b.alwaysShowBubble = alwaysShowBubble;
        b.alwaysShowBubbleDelay = alwaysShowBubbleDelay;
        b.hideBubble = hideBubble;
        b.rtl = rtl;
        return b;
    }

    /** Keeps the settings consistent: min below max, progress inside them, one section at least. */
    public void initConfigByPriority() {
        // Equal ends leave no range to map onto, so the defaults 0..100 replace them.
        if (min == max) {
            min = 0f;
            max = 100f;
        }
        // Reversed ends are swapped: min 50 and max 10 become 10..50.
        if (min > max) {
            float t = max;
            max = min;
            min = t;
        }
        // Clamping comes after the swap so that progress lands inside the final range.
        progress = Math.max(min, Math.min(max, progress));
        // sectionCount is a divisor in onTouchEvent and onDraw, and sectionTextInterval is the
        // loop step in onDraw, so neither may be zero or negative.
        if (sectionCount <= 0) {
            sectionCount = 1;
        }
        if (sectionTextInterval <= 0) {
            sectionTextInterval = 1;
        }
        // Keeps track < second track < thumb in thickness; each fallback adds 2 px.
        if (secondTrackSize <= trackSize) {
            secondTrackSize = trackSize + 2;
        }
        if (thumbRadius <= secondTrackSize) {
            thumbRadius = secondTrackSize + 2;
        }
        if (thumbRadiusOnDragging <= secondTrackSize) {
            thumbRadiusOnDragging = secondTrackSize * 2;
        }
    }

    /**
     * Measures the formatted min and max at the bubble text size. For integers 0..100 the widths
     * of "0" and "100" are compared, and the radius is half the larger one plus 8.
     */
    public void calculateBubbleRadius() {
        paint.setTextSize(bubbleTextSize);
        bubbleRadius = Math.max(paint.measureText(formatValue(max)), paint.measureText(formatValue(min))) / 2f + 8f;
    }

    /**
     * Rounds to the nearest int, with halves going up: 42.5 gives 43.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    /**
     * Rounds to one decimal: 42.46 becomes 424.6, then 425, then 42.5.
     */
    public float getProgressFloat() {
        return Math.round(progress * 10f) / 10f;
    }

    /**
     * Clamps to min..max and redraws; it does not call the listener, which only onTouchEvent
     * notifies.
     */
    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    /**
     * A null map from the provider is replaced with an empty one; the provider itself must not be
     * null.
     */
    public void setCustomSectionTextArray(SectionTextProvider provider) {
        SparseArray<String> texts = provider.getSectionTexts();
        sectionTexts = texts != null ? texts : new SparseArray<String>();
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    /**
     * With floatType the value has one decimal (12.34 shows as "12.3"); otherwise it is the
     * nearest integer ("12").
     */
    private String formatValue(float value) {
        return floatType ? String.valueOf(Math.round(value * 10f) / 10f) : String.valueOf(Math.round(value));
    }

    private float left() {
        return getPaddingLeft() + bubbleRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - bubbleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar, touchToSeek set to false, or a view too narrow to have a track (for
        // example width 0 before layout) falls back to View's default handling.
        if (!isEnabled() || !touchToSeek || right() <= left()) {
            return super.onTouchEvent(event);
        }
        // X is clamped to the track, then turned into a 0..1 share. With left 20, right 220 and x
        // 120 the share is 0.5, which gives 50 on 0..100.
        float share = (Math.max(left(), Math.min(right(), event.getX())) - left()) / (right() - left());
        float value = min + share * (max - min);
        // Any of the three section flags snaps the value to the nearest section boundary. On
        // 0..100 with 10 sections the step is 10, so 46 gives round(4.6) = 5, which is 50.
        if (seekBySection || seekStepSection || autoAdjustSectionMark) {
            float step = (max - min) / sectionCount;
            value = min + Math.round((value - min) / step) * step;
        }
        // Other actions, such as cancel, are consumed without changing progress.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            setProgress(value);
            if (progressListener != null) {
                // The listener gets the one-decimal value on every down, move and up, even when
                // the value did not change.
                progressListener.onProgressChanged(getProgressFloat());
            }
            // While the finger is down, the parent is asked not to take the gesture over; lifting
            // the finger releases that request.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        }
        // Always returning true keeps move and up events coming after the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = left();
        float r = right();
        float y = getHeight() / 2f;
        // The thumb sits in proportion along the track; the max > min guard avoids dividing by
        // zero, because the fields are public and can be set directly.
        float thumbX = max > min ? l + (r - l) * (progress - min) / (max - min) : l;
        paint.setColor(secondTrackColor);
        paint.setStrokeWidth(secondTrackSize);
        // The part from the start to the thumb uses the second track's colour and thickness; the
        // rest uses the plain track's.
        canvas.drawLine(l, y, thumbX, y, paint);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackSize);
        canvas.drawLine(thumbX, y, r, y, paint);
        if (showSectionText) {
            paint.setColor(sectionTextColor);
            paint.setTextSize(sectionTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // A label is drawn every sectionTextInterval sections, at i/sectionCount along the
            // track and one dragging radius plus the text size below the centre line. With 10
            // sections and interval 2, indexes 0, 2, …, 10 are drawn.
            for (int i = 0; i <= sectionCount; i += sectionTextInterval) {
                String text = sectionTexts.get(i);
                if (text != null) {
                    canvas.drawText(text, l + (r - l) * i / sectionCount, y + thumbRadiusOnDragging + sectionTextSize, paint);
                }
            }
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(thumbX, y, thumbRadius, paint);
        // The value text uses thumbTextColor and thumbTextSize and sits one dragging radius above
        // the centre line; hideBubble suppresses it.
        if (!hideBubble) {
            paint.setColor(thumbTextColor);
            paint.setTextSize(thumbTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(formatValue(progress), thumbX, y - thumbRadiusOnDragging, paint);
        }
    }
}
