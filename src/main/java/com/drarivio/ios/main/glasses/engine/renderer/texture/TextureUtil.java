/*
 * Uploads a bitmap to a GL texture, either by creating one with linear filtering and edge clamping
 * or by overwriting an existing one in place. The texture is left bound.
 */
package com.drarivio.ios.main.glasses.engine.renderer.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/** Uploads bitmaps as GL textures. */
public final class TextureUtil {
    /** Marks "no texture yet" for loadTexture's reuse argument. */
    public static final int NO_TEXTURE = -1;

    private TextureUtil() {
    }

    /**
     * Uploads bitmap into texture reuseId (a new texture when it is NO_TEXTURE) and returns the
     * texture's id; recycle frees the bitmap afterwards.
     */
    public static int loadTexture(Bitmap bitmap, int reuseId, boolean recycle) {
        int[] ids = {reuseId};
        if (reuseId == NO_TEXTURE) {
            GLES20.glGenTextures(1, ids, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Allocates storage with the bitmap's size and format.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, reuseId);
            // Replaces pixels from the corner without reallocating, so the bitmap must fit inside
            // the texture's existing size.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        if (recycle) {
            // The upload calls above have already copied the pixels into GL, so the bitmap can be
            // freed here.
            bitmap.recycle();
        }
        return ids[0];
    }
}
