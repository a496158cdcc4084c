/*
 * LinearLayoutManager whose smoothScrollToPosition builds a LinearSmoothScroller with a fixed time
 * per inch, so a scroll's duration grows with distance at the same pace on every screen density.
 */
package com.base.common.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/** A LinearLayoutManager whose smooth scrolls run slower than the default. */
public class SpeedLinearLayoutManager extends LinearLayoutManager {
    /**
     * Time to scroll one inch; larger values scroll slower.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public SpeedLinearLayoutManager(Context context) {
        // The plain LinearLayoutManager constructor gives a vertical list.
        super(context);
    }

    /** Horizontal list; the byte only tells this constructor apart. */
    public SpeedLinearLayoutManager(Context context, byte unused) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is about 0.104, so 1000 pixels take
                // about 104 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
