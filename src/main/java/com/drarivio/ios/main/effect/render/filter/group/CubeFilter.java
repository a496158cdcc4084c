/*
 * Builds a layered effect by adding one renderer per parsed part, in list order, choosing the
 * renderer from the class of the part's parameters.
 */
package com.drarivio.ios.main.effect.render.filter.group;

import com.drarivio.ios.main.effect.render.filter.glsl.GlslFilter;
import com.drarivio.ios.main.effect.render.filter.glsl.GlslParams;
import com.drarivio.ios.main.effect.render.filter.lut.LutFilter;
import com.drarivio.ios.main.effect.render.filter.lut.LutParams;
import com.drarivio.ios.main.effect.render.filter.tone.ToneFilter;
import com.drarivio.ios.main.effect.render.filter.tone.ToneParams;
import com.drarivio.ios.main.glasses.device.camera.core.CameraHub;

/** A layered effect: one renderer per part, drawn in order. */
public class CubeFilter extends CameraHub {
    public CubeFilter(String folder, CubeParams params) {
        for (int i = 0; i < params.layers.size(); i++) {
            // folders and layers are read at the same index, so both lists must have the same
            // length.
            String dir = params.folders.get(i);
            GlslParams layer = params.layers.get(i);
            // The subclasses are tested first because LutParams and ToneParams are also
            // GlslParams; a plain GlslParams goes to the shader renderer.
            if (layer instanceof LutParams) {
                addFilter(new LutFilter(dir, (LutParams) layer));
            } else if (layer instanceof ToneParams) {
                addFilter(new ToneFilter(dir, (ToneParams) layer));
            } else {
                addFilter(new GlslFilter(dir, layer));
            }
        }
    }
}
