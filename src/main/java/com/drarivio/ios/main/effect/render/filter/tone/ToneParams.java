/*
 * Only sets the default intensity of 1, full toning; numbers in params.txt may replace it or add
 * uniforms.
 */
package com.drarivio.ios.main.effect.render.filter.tone;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;

/** A tone effect's parameters: its "intensity", 0 to 1. */
public class ToneParams extends GlslParams {
    public ToneParams() {
        uniforms.put("intensity", 1f);
    }
}
