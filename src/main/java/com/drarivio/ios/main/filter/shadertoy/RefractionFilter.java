/*
 * Runs the refraction.glsl shader with one extra image texture, which is loaded from assets during
 * init.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class RefractionFilter extends ShadertoyFilter {
    public RefractionFilter(Context context) {
        super(context, "filter/complex/shadertoy/refraction.glsl");
        textureCount = 1; // one extra texture, loaded in init()
    }

    @Override
    public final void init() {
        super.init();
        // This load comes after super.init(), so the base setup runs first. It fills the slot
        // requested by textureCount = 1.
        this.textures[0].loadFromAsset(this.context, "filter/textures/refraction.png");
    }
}
