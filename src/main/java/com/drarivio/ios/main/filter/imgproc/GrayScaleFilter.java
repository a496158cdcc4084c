/*
 * Runs the base GlFilter with the gray_scale.glsl shader asset and adds no behavior of its own.
 */
package com.drarivio.ios.main.filter.imgproc;

import android.content.Context;

import com.drarivio.ios.main.filter.base.GlFilter;

public final class GrayScaleFilter extends GlFilter {
    public GrayScaleFilter(Context context) {
        super(context, "filter/complex/imgproc/gray_scale.glsl");
    }
}
