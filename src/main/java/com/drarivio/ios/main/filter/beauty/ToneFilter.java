/*
 * Uploads intensity and binds the input texture for the tone shader, then draws a full-viewport
 * quad.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

/**
 * Split toning: shadows pushed towards blue and highlights towards orange, by intensity (0 to 1).
 */
public final class ToneFilter extends GlFilter {
    /**
     * Read on every draw, so a change applies from the next frame.
     */
    public float intensity = 0.2f;

    public ToneFilter(Context context) {
        super(context, "filter/beauty/tone.glsl");
    }

    @Override
    public void draw(int textureId) {
        useProgram();
        setFloatUniform(shader.programId, "intensity", intensity);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
