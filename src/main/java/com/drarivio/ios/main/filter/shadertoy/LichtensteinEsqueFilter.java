/*
 * Runs the lichtenstein_esque.glsl shader through ShadertoyFilter, which supplies the resolution
 * and elapsed-time uniforms on every draw.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class LichtensteinEsqueFilter extends ShadertoyFilter {
    public LichtensteinEsqueFilter(Context context) {
        super(context, "filter/complex/shadertoy/lichtenstein_esque.glsl");
    }
}
