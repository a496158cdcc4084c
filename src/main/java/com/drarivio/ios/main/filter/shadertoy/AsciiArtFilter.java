/*
 * Runs the ascii_art.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class AsciiArtFilter extends ShadertoyFilter {
    public AsciiArtFilter(Context context) {
        super(context, "filter/complex/shadertoy/ascii_art.glsl");
    }
}
