/*
 * Defaults the table image to lut.png and intensity to 1, the full effect; parsing may override
 * both.
 */
package com.drarivio.ios.main.effect.render.filter.lut;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;

/** A lookup effect's parameters: its table image in the effect folder; "intensity" mixes it in. */
public class LutParams extends GlslParams {
    public String lutImage = "lut.png";

    public LutParams() {
        uniforms.put("intensity", 1f);
    }
}
