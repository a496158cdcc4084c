/*
 * Runs the cool_face_beauty.glsl shader, overriding draw so the shader also receives the size of
 * one output pixel before the full-screen quad is drawn.
 */
package com.drarivio.ios.main.filter.cool;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

public final class CoolFaceBeautyFilter extends GlFilter {
    public CoolFaceBeautyFilter(Context context) {
        super(context, "filter/complex/cool/cool_face_beauty.glsl");
    }

    @Override
    public final void draw(int textureId) {
    	useProgram();
        // Each step is one pixel in texture coordinates, so a 720-wide target gives 1/720 ≈
        // 0.00139. The steps are recomputed on every draw, so they follow later resizes. This is
        // float division, so a zero width gives Infinity, not an exception.
        setFloatUniform(this.shader.programId, "stepSizeX", 1.0f / width);
    	setFloatUniform(this.shader.programId, "stepSizeY", 1.0f / height);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
