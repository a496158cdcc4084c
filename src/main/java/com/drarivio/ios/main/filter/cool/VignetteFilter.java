/*
 * Runs the cool_vignette.glsl shader, passing a caller-adjustable strength uniform on every draw
 * before drawing the input texture as a full-screen quad.
 */
package com.drarivio.ios.main.filter.cool;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

public final class VignetteFilter extends GlFilter {
    /**
     * This field is public and read on every draw, so a change takes effect on the next frame. It
     * starts at 0.6.
     */
    public float strength = 0.6f;

    public VignetteFilter(Context context) {
        super(context, "filter/complex/cool/cool_vignette.glsl");
    }

    @Override
    public final void draw(int textureId) {
        useProgram();
        setFloatUniform(this.shader.programId, "strength", this.strength);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
