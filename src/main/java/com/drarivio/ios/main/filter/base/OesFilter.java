/*
 * First stage of the render chain. prepare makes an external OES texture with linear filtering for
 * the camera to fill, and draw samples it through the shared MATRIX_VERTEX_SHADER with
 * transformMatrix as uTexMatrix. Unlike the other stages it ignores its argument and always reads
 * its own texture on unit 0.
 */
package com.drarivio.ios.main.filter.base;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drarivio.ios.main.glessential.texture.GlTexture;

/**
 * First pass of the chain: draws the camera's external (OES) texture, made in prepare, with the
 * SurfaceTexture's transformMatrix. The texture id passed to onDraw is not used.
 */
public class OesFilter extends GlFilter {
    /**
     * Identity until the owner copies a new matrix in; it is sent on every draw, so an update
     * shows on the next frame.
     */
    public final float[] transformMatrix = new float[16];
    public final GlTexture texture = new GlTexture();

    public OesFilter(Context context) {
        super(context, PassThroughFilter.MATRIX_VERTEX_SHADER, readAsset(context, "filter/oes.glsl"));
        Matrix.setIdentityM(transformMatrix, 0);
    }

    @Override
    public void prepare() {
        super.prepare();
        int[] ids = new int[1];
        // texture.id is assigned only here, so draw must follow prepare.
        GLES20.glGenTextures(1, ids, 0);
        texture.id = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.id);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    @Override
    public void draw(int textureId) {
        useProgram();
        // OesFilter extends GlFilter rather than PassThroughFilter, so it uploads uTexMatrix
        // itself.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(shader.programId, "uTexMatrix"), 1, false, transformMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.id);
        GLES20.glUniform1i(shader.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
