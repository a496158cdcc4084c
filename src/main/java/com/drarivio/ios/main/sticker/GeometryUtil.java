/*
 * Static helpers that change a RectF in place: one carries it along a circle about a pivot, the
 * other resizes it about its centre; neither tilts the rectangle's own sides.
 */
package com.drarivio.ios.main.sticker;

import android.graphics.RectF;

/** Moves and sizes the rectangles of a sticker's frame and handles. */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    /** Moves rect, keeping its size, so its centre turns by degrees about (centerX, centerY). */
    public static void rotateRect(RectF rect, float centerX, float centerY, float degrees) {
        double radians = Math.toRadians(degrees);
        float dx = rect.centerX() - centerX;
        float dy = rect.centerY() - centerY;
        // The standard 2D rotation of the centre's offset; with screen y pointing down, positive
        // degrees turn clockwise, e.g. a centre 10 to the right of the pivot, turned 90, ends 10
        // below it.
        float x = (float) (centerX + dx * Math.cos(radians) - dy * Math.sin(radians));
        float y = (float) (centerY + dx * Math.sin(radians) + dy * Math.cos(radians));
        rect.offset(x - rect.centerX(), y - rect.centerY());
    }

    /** Scales rect by scale about its own centre. */
    public static void scaleRect(RectF rect, float scale) {
        float halfWidth = rect.width() * scale / 2;
        float halfHeight = rect.height() * scale / 2;
        float cx = rect.centerX();
        float cy = rect.centerY();
        // e.g. a 100 by 50 rect at scale 2 becomes 200 by 100 with the same centre.
        rect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }
}
