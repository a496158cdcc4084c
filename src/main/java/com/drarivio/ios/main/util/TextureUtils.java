package com.drarivio.ios.main.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLES20;

public final class TextureUtils {
    private TextureUtils() {
    }

    /**
     * Binds a 2D texture to the given unit (GL_TEXTURE0 + index) and points the sampler uniform
     * at that unit.
     */
    public static void bindTextureToUniform(int textureId, int textureUnit, int uniformLocation, int unitIndex) {
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLocation, unitIndex);
    }

    /**
     * True when there is no context, or when the package it runs as is not installed, so the
     * app cannot read its own package record.
     */
    public static boolean isInvalidKey(Context context) {
        if (context == null) {
            return true;
        }
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
