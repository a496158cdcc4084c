/*
 * Builds a GL program from two GLSL sources and caches its attribute and sampler locations: a
 * filter calls create() once with a current GL context, then use() before each draw, and hands
 * positionHandle and textureCoordHandle to VertexBuffer's binds. All ids stay 0 until create()
 * runs.
 */
package com.drarivio.ios.main.glessential.program;

import android.opengl.GLES20;

/**
 * A vertex and fragment shader pair, linked by create() on the GL thread. Attributes are
 * aPosition and aTextureCoord, the input image is the sampler sTexture.
 */
public final class ShaderProgram {
    private final String vertexSource;
    private final String fragmentSource;
    public int programId;
    public int positionHandle;
    public int textureCoordHandle;
    public int textureLocation;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    public void create() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertex);
        GLES20.glAttachShader(programId, fragment);
        GLES20.glLinkProgram(programId);
        // Deleting right after linking is allowed, because GL keeps an attached shader alive until
        // its program is deleted, so only the program needs freeing later.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // A name the linked shaders don't use as an active variable gives -1 here.
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
