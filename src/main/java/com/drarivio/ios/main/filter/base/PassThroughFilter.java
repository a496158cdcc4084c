/*
 * Copies its input unchanged except for a texture-coordinate transform: the vertex shader
 * multiplies each coordinate by uTexMatrix, and useProgram uploads matrix each time the program is
 * bound, so the inherited draw path picks it up. Subclasses pass their own fragment source through
 * the protected constructor.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws its input unchanged, with texture coordinates moved by matrix (identity by default).
 */
public class PassThroughFilter extends GlFilter {
    public static final String MATRIX_VERTEX_SHADER = "attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\n"
            + "uniform mat4 uTexMatrix;\nvarying vec2 vTextureCoord;\nvoid main() {\n\tgl_Position = aPosition;\n"
            + "\tvTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n";
    /**
     * A matrix giving y' = 1 - y, for example, maps coordinate (0, 0.25) to (0, 0.75), which flips
     * the picture vertically.
     */
    public final float[] matrix = new float[16];

    public PassThroughFilter(Context context) {
        this(context, readAsset(context, "filter/passthrough.glsl"));
    }

    protected PassThroughFilter(Context context, String fragmentSource) {
        super(context, MATRIX_VERTEX_SHADER, fragmentSource);
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    public void useProgram() {
        super.useProgram();
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(shader.programId, "uTexMatrix"), 1, false, matrix, 0);
    }
}
