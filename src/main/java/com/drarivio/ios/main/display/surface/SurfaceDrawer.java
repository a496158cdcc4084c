/*
 * Draws one texture as a full-screen quad with a minimal shader pair, optionally flipped left to
 * right. The program is compiled and linked on the first draw, so draw must run on the thread
 * whose GL context will use it. Each call builds fresh vertex buffers, binds the texture to unit 0
 * for the tex sampler, draws a four-vertex strip and then unbinds again.
 */
package com.drarivio.ios.main.display.surface;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Draws a 2D texture over the whole current surface; used for the recorder's frames. */
public final class SurfaceDrawer {
    private static final String VERTEX = "attribute vec4 position;\nattribute vec2 coord;\nvarying vec2 uv;\n"
            + "void main() {\n  gl_Position = position;\n  uv = coord;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\n"
            + "void main() {\n  gl_FragColor = texture2D(tex, uv);\n}\n";
    /**
     * Clip-space corners in strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates matching QUAD corner by corner, so the texture fills the surface
     * unflipped.
     */
    private static final float[] COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * The same corners with u swapped (1 where COORDS has 0), which mirrors the image left to
     * right.
     */
    private static final float[] MIRRORED = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};

    /**
     * 0 until the first draw links the program.
     */
    private int program;

    public SurfaceDrawer(Context context) {
    }

    /** Draws textureId, mirrored left to right when mirror is set. */
    public void draw(int textureId, boolean mirror) {
        if (program == 0) {
            program = link();
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "coord");
        // Two floats per vertex, stride 0 meaning tightly packed pairs.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer(QUAD));
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, buffer(mirror ? MIRRORED : COORDS));
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The tex sampler reads unit 0, where the texture was just bound.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        // Four strip vertices form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes and the texture binding are cleared so the next GL user starts from a clean
        // state.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    private static int link() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float, in a direct buffer in native order as GL reads it.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }
}
