/*
 * Runs the tile_mosaic.glsl shader through ShadertoyFilter, which supplies the resolution and
 * elapsed-time uniforms.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class TileMosaicFilter extends ShadertoyFilter {
    public TileMosaicFilter(Context context) {
        super(context, "filter/complex/shadertoy/tile_mosaic.glsl");
    }
}
