/*
 * Runs the basic_deform.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class BasicDeformFilter extends ShadertoyFilter {
    public BasicDeformFilter(Context context) {
        super(context, "filter/complex/shadertoy/basic_deform.glsl");
    }
}
