/*
 * Runs the blue_orange.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class BlueOrangeFilter extends ShadertoyFilter {
    public BlueOrangeFilter(Context context) {
        super(context, "filter/complex/shadertoy/blue_orange.glsl");
    }
}
