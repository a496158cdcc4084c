/*
 * Sets the blend strength, one-texel step sizes and the input texture on the shared beauty shader,
 * then draws a full-viewport quad; the level subclasses differ only in the strength they pass in.
 */
package com.drarivio.ios.main.filter.beauty;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

/**
 * Skin smoothing: the picture is mixed with a blur of itself by the level's strength, and
 * slightly brightened. Levels 2 to 5 use the same shader with a stronger mix.
 */
public class BeautyFilterLevel1 extends GlFilter {
    /**
     * Fixed at construction; because the constructor that takes it is package-private, only this
     * package can choose other values.
     */
    public final float strength;

    public BeautyFilterLevel1(Context context) {
        this(context, 0.2f);
    }

    BeautyFilterLevel1(Context context, float strength) {
        super(context, "filter/beauty/beauty.glsl");
        this.strength = strength;
    }

    @Override
    public void draw(int textureId) {
        useProgram();
        setFloatUniform(shader.programId, "strength", strength);
        // One texel in texture coordinates, e.g. 1/720 ≈ 0.00139 for a width of 720; a width of 0
        // gives Infinity rather than an exception.
        setFloatUniform(shader.programId, "stepSizeX", 1.0f / width);
        setFloatUniform(shader.programId, "stepSizeY", 1.0f / height);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
