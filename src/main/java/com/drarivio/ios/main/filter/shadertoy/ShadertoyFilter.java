/*
 * Drives shaders written for uniform names like iResolution and iGlobalTime. Each draw sends the
 * current output size and the seconds elapsed since construction, then binds the input texture to
 * unit 0 and draws a full-screen quad. Subclasses mostly supply only a shader asset path.
 */
package com.drarivio.ios.main.filter.shadertoy;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFragmentFilter;
import com.drarivio.ios.main.util.TextureUtils;

import java.nio.FloatBuffer;

public class ShadertoyFilter extends GlFragmentFilter {
    /**
     * The clock starts when the filter is constructed, not at its first draw, so iGlobalTime
     * already includes any delay before rendering begins.
     */
    private final long startTime = System.currentTimeMillis();

    public ShadertoyFilter(Context context, String assetPath) {
        super(context, assetPath);
    }

    @Override
    public final void draw(int textureId) {
        useProgram();
        // The uniform location is looked up on every draw rather than cached. The third component
        // is fixed at 1.0.
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(this.shader.programId, "iResolution"), 1,
                FloatBuffer.wrap(new float[]{(float) this.width, (float) this.height, 1.0f}));
        // Converts elapsed milliseconds to seconds; for example, 2500 ms gives 2.5.
        float time = ((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f;
        setFloatUniform(this.shader.programId, "iGlobalTime", time);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
