/*
 * Runs the cool_lomo.glsl shader, overriding draw to set three per-channel offset uniforms before
 * binding the input texture and drawing the full-screen quad.
 */
package com.drarivio.ios.main.filter.cool;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

public final class CoolLomoFilter extends GlFilter {
    public CoolLomoFilter(Context context) {
        super(context, "filter/complex/cool/cool_lomo.glsl");
    }

    @Override
    public final void draw(int textureId) {
    	useProgram();
    	// All three offsets are fixed at 1.0 and re-sent on every draw, so no caller can change
    	// them between frames.
    	setFloatUniform(this.shader.programId, "rOffset", 1.0f);
    	setFloatUniform(this.shader.programId, "gOffset", 1.0f);
    	setFloatUniform(this.shader.programId, "bOffset", 1.0f);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
