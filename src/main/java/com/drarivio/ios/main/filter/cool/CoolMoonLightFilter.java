/*
 * Wraps the cool_moon_light.glsl shader asset; GlFilter supplies all setup and drawing unchanged.
 */
package com.drarivio.ios.main.filter.cool;

import android.content.Context;

import com.drarivio.ios.main.filter.base.GlFilter;

public final class CoolMoonLightFilter extends GlFilter {
    public CoolMoonLightFilter(Context context) {
        super(context, "filter/complex/cool/cool_moon_light.glsl");
    }
}
