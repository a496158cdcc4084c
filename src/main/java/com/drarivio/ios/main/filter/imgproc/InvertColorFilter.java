/*
 * Runs the base GlFilter with the invert_color.glsl shader asset and adds no behavior of its own.
 */
package com.drarivio.ios.main.filter.imgproc;

import android.content.Context;

import com.drarivio.ios.main.filter.base.GlFilter;

public final class InvertColorFilter extends GlFilter {
    public InvertColorFilter(Context context) {
        super(context, "filter/complex/imgproc/invert_color.glsl");
    }
}
