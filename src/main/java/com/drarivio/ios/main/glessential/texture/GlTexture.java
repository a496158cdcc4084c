/*
 * Wraps one GL texture name: loadBitmap creates the name on first use and uploads an image to it,
 * loadFromAsset decodes an asset file and feeds it to loadBitmap, and release frees the name so
 * the next load makes a fresh one. Every call needs the GL thread's current context.
 */
package com.drarivio.ios.main.glessential.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * A 2D texture with linear filtering and edge clamping; a null bitmap leaves it empty.
 */
public final class GlTexture {
    public int id;

    public void loadBitmap(Bitmap bitmap) {
        // id 0 means no texture yet; later loads reuse the name and replace its image.
        if (id == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            id = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        // Linear filtering without mipmaps, together with clamp-to-edge wrapping, is what OpenGL
        // ES 2.0 requires before a texture whose sides are not powers of two can be sampled at
        // all.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

    public void loadFromAsset(Context context, String path) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
        }
        // When the asset can't be opened or decoded, bitmap stays null and the texture is set up
        // but left without an image.
        loadBitmap(bitmap);
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
        // Reset so the next loadBitmap generates a new name instead of binding the deleted one.
        id = 0;
    }
}
