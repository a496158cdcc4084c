/*
 * Holds the shared per-frame draw path. The host's RendererListener first gets onBeforeDraw, so it
 * can push face data through updateFaces. draw then binds the target frame buffer, feeds the quad
 * from client-side buffers and samples the input on texture unit 0.
 */
package com.drarivio.ios.main.glasses.engine.renderer.base;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** A renderer drawn after the filter chain, which may place effects on the faces found. */
public class EffectRenderer extends BaseRenderer {
    protected RendererListener listener;
    /** Number of faces in facePoints, and the size of the view their points are in. */
    protected int faceCount;
    protected PointF[][] facePoints;
    protected int faceViewWidth;
    protected int faceViewHeight;

    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

    public void updateFaces(int count, PointF[][] points, int viewWidth, int viewHeight) {
        faceCount = count;
        // Keeps the caller's array itself, not a copy, so later writes to that array show up here.
        facePoints = points;
        faceViewWidth = viewWidth;
        faceViewHeight = viewHeight;
    }

    /** Draws textureId into frame buffer frameBufferId (0 for the screen) over the given quad. */
    public void draw(int textureId, int frameBufferId, FloatBuffer vertices, FloatBuffer coords) {
        if (listener != null) {
            listener.onBeforeDraw(this);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        // The viewport size comes from onOutputSizeChanged; until that is called it is 0 by 0.
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "coord");
        // GL reads client arrays from the buffer's current position, so both buffers are rewound.
        // Each holds two floats per vertex, which is eight floats for the four-vertex strip.
        vertices.position(0);
        coords.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Left disabled so the next program does not inherit arrays that point at these buffers.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }
}
