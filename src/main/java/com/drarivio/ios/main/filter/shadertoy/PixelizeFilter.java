/*
 * Runs the pixelize.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class PixelizeFilter extends ShadertoyFilter {
    public PixelizeFilter(Context context) {
        super(context, "filter/complex/shadertoy/pixelize.glsl");
    }
}
