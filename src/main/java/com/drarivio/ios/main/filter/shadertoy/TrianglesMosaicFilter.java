/*
 * Runs the triangles_mosaic.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms on every draw.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class TrianglesMosaicFilter extends ShadertoyFilter {
    public TrianglesMosaicFilter(Context context) {
        super(context, "filter/complex/shadertoy/triangles_mosaic.glsl");
    }
}
