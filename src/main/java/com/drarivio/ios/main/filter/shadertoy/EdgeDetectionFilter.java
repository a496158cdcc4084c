/*
 * Runs the edge_detection.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms on every draw.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class EdgeDetectionFilter extends ShadertoyFilter {
    public EdgeDetectionFilter(Context context) {
        super(context, "filter/complex/shadertoy/edge_detection.glsl");
    }
}
