/*
 * Wraps one GL program. init compiles the fixed vertex shader with whatever fragmentShader returns
 * and links them. onOutputSizeChanged records the viewport size that subclasses draw with, and
 * release deletes the program. All of these need the GL context current on the calling thread.
 */
package com.drarivio.ios.main.glasses.engine.renderer.base;

import android.opengl.GLES20;

/** A GL program drawing a 2D texture over a quad, sized to the output it draws into. */
public abstract class BaseRenderer {
    /**
     * EffectRenderer.draw looks up the attribute names position and coord, and the uniform tex, by
     * name.
     */
    protected static final String VERTEX = "attribute vec4 position;\nattribute vec2 coord;\nvarying vec2 uv;\n"
            + "void main() {\n  gl_Position = position;\n  uv = coord;\n}\n";
    protected static final String FRAGMENT = "precision mediump float;\nvarying vec2 uv;\nuniform sampler2D tex;\n"
            + "void main() {\n  gl_FragColor = texture2D(tex, uv);\n}\n";

    protected int program;
    protected int outputWidth;
    protected int outputHeight;

    /** The fragment shader this renderer draws with; the plain one copies its input. */
    protected String fragmentShader() {
        return FRAGMENT;
    }

    public void init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX));
        // fragmentShader is called here, so overrides cannot depend on state that is set up after
        // init.
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader()));
        GLES20.glLinkProgram(program);
    }

    public int getProgram() {
        return program;
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /** Called when the renderer is replaced, before release. */
    public void onDestroy() {
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
