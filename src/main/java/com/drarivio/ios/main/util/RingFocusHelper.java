/*
 * Keeps the circle of the round tilt-shift. Its centre comes from FocusOverlayHelper and its
 * radius is stored here. hitTest maps a touch to a corner handle of the circle's bounding square,
 * updateView hands both values to the RoundView, and updateViewSize recentres the circle for a new
 * frame.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.view.MotionEvent;

import com.drarivio.ios.main.ui.module.RoundView;

/**
 * The circle of the round tilt-shift: its centre and radius on the preview, the corner handles
 * that resize it, and the view that shows it.
 */
public final class RingFocusHelper extends FocusOverlayHelper<RoundView> {
    /** A touch within this distance of a corner of the circle's square takes that handle. */
    private static final float HANDLE_SLOP = 60.0F;

    public float radius;

    public RingFocusHelper(Context context) {
        super(context);
        // Starts at 40% of the full screen width until updateViewSize rescales it to the frame.
        this.radius = ScreenUtil.getWidth() * 0.4F;
    }

    /** The handle a touch takes: 0 none, 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    public final int hitTest(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float left = center.x - radius;
        float right = center.x + radius;
        float top = center.y - radius;
        float bottom = center.y + radius;
        // Corners are tried in a fixed order, so the first match wins when they overlap. A centre
        // of (540, 720) and a radius of 432 put the corners at x 108 and 972 and y 288 and 1152,
        // so a touch at (130, 300) takes the top left. A touch on the circle away from the corners
        // returns 0.
        if (near(x, y, left, top)) {
            return 1;
        }
        if (near(x, y, right, top)) {
            return 2;
        }
        if (near(x, y, left, bottom)) {
            return 3;
        }
        if (near(x, y, right, bottom)) {
            return 4;
        }
        return 0;
    }

    /**
     * The handle area is a 120x120 square around the corner, with each axis tested on its own.
     */
    private static boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) < HANDLE_SLOP && Math.abs(y - cornerY) < HANDLE_SLOP;
    }

    @Override
    public final void updateView() {
        if (view != null) {
            view.setCircle(center.x, center.y, radius);
            view.invalidate();
        }
    }

    /** The view takes the preview frame's size; the circle goes back to its centre. */
    public final void updateViewSize(int width, int height) {
        if (view != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
        // Unlike the line helper, no size base is kept; the radius is simply 40% of the new width.
        center.set(width / 2, height / 2);
        radius = width * 0.4F;
        updateView();
    }
}
