/*
 * Runs the money_filter.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class MoneyFilter extends ShadertoyFilter {
    public MoneyFilter(Context context) {
        super(context, "filter/complex/shadertoy/money_filter.glsl");
    }
}
