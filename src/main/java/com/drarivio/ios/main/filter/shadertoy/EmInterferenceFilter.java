/*
 * Runs the em_interference.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms on every draw.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class EmInterferenceFilter extends ShadertoyFilter {
    public EmInterferenceFilter(Context context) {
        super(context, "filter/complex/shadertoy/em_interference.glsl");
    }
}
