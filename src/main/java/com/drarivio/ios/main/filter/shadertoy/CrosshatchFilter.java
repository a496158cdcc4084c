/*
 * Runs the crosshatch.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class CrosshatchFilter extends ShadertoyFilter {
    public CrosshatchFilter(Context context) {
        super(context, "filter/complex/shadertoy/crosshatch.glsl");
    }
}
