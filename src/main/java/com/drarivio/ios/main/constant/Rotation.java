/*
 * Names the four quarter turns; asInt derives degrees from declaration order.
 */
package com.drarivio.ios.main.constant;

/** Clockwise rotation of a camera frame, in steps of 90 degrees. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** The rotation in degrees: 0, 90, 180 or 270. */
    public int asInt() {
        // ROTATION_270 has ordinal 3, giving 270.
        return ordinal() * 90;
    }
}
