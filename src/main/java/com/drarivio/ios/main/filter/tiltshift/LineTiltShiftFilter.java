/*
 * Line variant of TiltShiftFilter: only the shader differs, so radius and setCenter still steer
 * it.
 */
package com.drarivio.ios.main.filter.tiltshift;

import android.content.Context;

/**
 * Line tilt shift: sharp in a horizontal band of half-height radius around the centre line.
 */
public final class LineTiltShiftFilter extends TiltShiftFilter {
    public LineTiltShiftFilter(Context context) {
        super(context, "filter/tiltshift/line_tilt_shift.glsl");
    }
}
