/*
 * Supplies the vertex and texture-coordinate arrays for one quad that fills clip space, binding
 * each to a shader attribute handle such as ShaderProgram looks up; the binds belong on the GL
 * thread after the program is in use.
 */
package com.drarivio.ios.main.glessential.buffer;

import android.opengl.GLES20;

import com.drarivio.ios.main.util.BufferUtils;

import java.nio.FloatBuffer;

/**
 * Full-screen quad as a triangle strip: coords holds x, y, z per vertex, data is what gets drawn
 * (a filter may install a changed copy), texture holds the matching s, t pairs.
 */
public final class VertexBuffer {
    /**
     * Corners in strip order bottom left, bottom right, top left, top right, so the strip's two
     * triangles cover the whole square from -1 to 1.
     */
    public final float[] coords = {-1.0f, -1.0f, 0.0f, 1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f};
    public FloatBuffer data = BufferUtils.toFloatBuffer(coords);
    public FloatBuffer texture = BufferUtils.toFloatBuffer(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f});

    public void bindPosition(int handle) {
        data.position(0);
        // Stride 12 is three 4-byte floats; position(0) matters because the pointer reads from the
        // buffer's current position, so a moved position would shift every vertex.
        GLES20.glVertexAttribPointer(handle, 3, GLES20.GL_FLOAT, false, 12, data);
        GLES20.glEnableVertexAttribArray(handle);
    }

    public void bindTextureCoord(int handle) {
        texture.position(0);
        // Stride 8 is two 4-byte floats per s, t pair, which line up corner for corner with
        // coords.
        GLES20.glVertexAttribPointer(handle, 2, GLES20.GL_FLOAT, false, 8, texture);
        GLES20.glEnableVertexAttribArray(handle);
    }
}
