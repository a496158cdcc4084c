/*
 * Draws the incoming texture with the pass-through program into its own frame buffer, whose
 * texture is exposed as outputTextureId, then binds again whatever frame buffer was bound before.
 * resize must run before drawFrame for the draw to be redirected; without a frame buffer it goes
 * to the current target. release frees the frame buffer along with the base filter.
 */
package com.drarivio.ios.main.display.surface;

import android.content.Context;
import android.opengl.GLES20;

import com.drarivio.ios.main.filter.base.FrameBuffer;
import com.drarivio.ios.main.filter.base.PassThroughFilter;

/**
 * Last pass of the filter chain: keeps the finished chain output in its own texture
 * (outputTextureId) for the effect renderer, and holds the texture the recorder draws from
 * (textureId, set by the renderer each frame).
 */
public class SurfaceFilter extends PassThroughFilter {
    public int outputTextureId;
    /**
     * Only stored here.
     */
    public int textureId;
    private FrameBuffer frameBuffer;

    public SurfaceFilter(Context context) {
        super(context);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (frameBuffer != null) {
            frameBuffer.release();
        }
        // Recreated on every resize so its texture always matches the surface size; the old one is
        // released first.
        frameBuffer = new FrameBuffer().create(width, height);
        outputTextureId = frameBuffer.textureId;
    }

    @Override
    public void drawFrame(int textureId) {
        int[] target = new int[1];
        // The caller's target is saved so it can be bound again after the draw.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        if (frameBuffer != null) {
            frameBuffer.bind();
        }
        super.drawFrame(textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target[0]);
    }

    @Override
    public void release() {
        super.release();
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }
    }
}
