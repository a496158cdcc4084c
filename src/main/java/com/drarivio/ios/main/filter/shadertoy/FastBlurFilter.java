/*
 * Runs the fast_blur.glsl shader and can optionally shrink its working size to a quarter in each
 * dimension.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;

public final class FastBlurFilter extends ShadertoyFilter {
	/**
	 * This flag is read only inside resize, so it must be set before the resize it should affect.
	 */
	public boolean downscale;
	
    public FastBlurFilter(Context context) {
        super(context, "filter/complex/shadertoy/fast_blur.glsl");
    }

    @Override
    public final void resize(int width, int height) {
    	// Integer division truncates, so 1080x1920 becomes 270x480 and 1081 still becomes 270.
    	if(downscale){
    		super.resize(width / 4, height / 4);
    	}else
        super.resize(width, height);
    }
}
