/*
 * Keeps the horizontal band of the line tilt-shift. Its state is center (from FocusOverlayHelper),
 * lineWidth and baseSize. hitTest maps a touch to one of the band's edges, updateView pushes the
 * state into the LineView, and updateViewSize resets all of it to a new frame's size.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.view.MotionEvent;

import com.drarivio.ios.main.ui.module.LineView;

/**
 * The band of the line tilt-shift: its centre and width on the preview, the two edge handles
 * that resize it, and the view that shows it.
 */
public final class LineFocusHelper extends FocusOverlayHelper<LineView> {
    /** A touch within this distance of an edge line takes that handle. */
    private static final float HANDLE_SLOP = 60.0F;

    public float lineWidth;
    /** The band width stays between 20% and 60% of this size (the frame width). */
    public float baseSize;
    public float downX;
    public float downY;

    public LineFocusHelper(Context context) {
        super(context);
        this.baseSize = ScreenUtil.getWidth();
        this.lineWidth = baseSize * 0.4F;
    }

    /** The handle a touch takes: 0 none, 1 the upper edge, 2 the lower edge. */
    public final int hitTest(MotionEvent event) {
        float y = event.getY();
        // Only the touch's y is compared. With center.y 800 and lineWidth 432 the edges sit at 584
        // and 1016, so y 620 (36 away) takes the upper edge. When both edges are within reach, the
        // upper one wins because it is tested first.
        if (Math.abs(y - (center.y - lineWidth / 2.0F)) < HANDLE_SLOP) {
            return 1;
        }
        if (Math.abs(y - (center.y + lineWidth / 2.0F)) < HANDLE_SLOP) {
            return 2;
        }
        return 0;
    }

    @Override
    public final void updateView() {
        if (view != null) {
            view.setLine(center.y, lineWidth);
            view.invalidate();
        }
    }

    /** The view takes the preview frame's size; the band goes back to its centre. */
    public final void updateViewSize(int width, int height) {
        if (view != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
        baseSize = width;
        // The halves use integer division: a 1080x1440 frame puts the centre at (540, 720) and
        // makes the band 432 wide.
        center.set(width / 2, height / 2);
        lineWidth = width * 0.4F;
        updateView();
    }
}
