/*
 * Allocates, binds and frees one off-screen render target on the GL thread. create makes an empty
 * RGBA texture of the given size and attaches it as the color buffer of a new framebuffer. Passes
 * draw into it after bind, and the next pass samples textureId.
 */
package com.drarivio.ios.main.filter.base;

import android.opengl.GLES20;

/**
 * An off-screen RGBA target: a framebuffer with one texture of the given size.
 */
public final class FrameBuffer {
    public int frameBufferId;
    public int textureId;
    public int width;
    public int height;

    public FrameBuffer create(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Null data allocates storage of the given size without filling it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // ES 2.0 requires clamp-to-edge and a non-mipmap filter for a non-power-of-two texture to
        // be usable. Linear filtering also smooths passes drawn at another size.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The ids array is reused; the texture id was already copied out.
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // Leaves the default framebuffer bound, so callers must bind before drawing. The texture
        // stays bound to GL_TEXTURE_2D.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return this;
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    public void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
        // The ids stay in the fields after deletion, so the object must not be bound again.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
