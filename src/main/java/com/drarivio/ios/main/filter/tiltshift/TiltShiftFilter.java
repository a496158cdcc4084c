/*
 * Draws the input through a tilt-shift shader, uploading the centre, the radius and one-texel step
 * sizes before a full-viewport quad. LineTiltShiftFilter reuses this draw with a different shader,
 * so both shaders read the same uniforms.
 */
package com.drarivio.ios.main.filter.tiltshift;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.GlFilter;
import com.drarivio.ios.main.util.TextureUtils;

/**
 * Round tilt shift: sharp within radius of the centre (texture coordinates), blurred outside.
 */
public class TiltShiftFilter extends GlFilter {
    /**
     * Public and read on every draw; by default it spans 0.4 of the texture-coordinate range.
     */
    public float radius = 0.4f;
    /**
     * The defaults put the sharp area at the middle of the picture, (0.5, 0.5) in texture
     * coordinates.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    public TiltShiftFilter(Context context) {
        this(context, "filter/tiltshift/tilt_shift.glsl");
    }

    TiltShiftFilter(Context context, String fragmentPath) {
        super(context, fragmentPath);
    }

    /**
     * Takes texture coordinates, 0 to 1 on each axis; the values are used as given, without
     * clamping.
     */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public void draw(int textureId) {
        useProgram();
        GLES20.glUniform2f(GLES20.glGetUniformLocation(shader.programId, "center"), centerX, centerY);
        setFloatUniform(shader.programId, "radius", radius);
        setFloatUniform(shader.programId, "stepSizeX", 1.0f / width);
        setFloatUniform(shader.programId, "stepSizeY", 1.0f / height);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
