/*
 * Two unrelated static helpers: one binds a GL texture for a shader sampler, the other asks the
 * PackageManager of the blankj Utils application whether a package name is installed.
 */
package com.drarivio.ios.main.util;

import android.content.pm.PackageManager;
import android.opengl.GLES20;

import com.blankj.utilcode.util.Utils;

public final class TextureUtils {
    private TextureUtils() {
    }

    /**
     * Binds a 2D texture to the given unit (GL_TEXTURE0 + index) and points the sampler uniform
     * at that unit.
     */
    public static void bindTextureToUniform(int textureId, int textureUnit, int uniformLocation, int unitIndex) {
        // textureUnit is the GL enum (GL_TEXTURE0 + n) and unitIndex is the plain n, so the two
        // must name the same unit. The call needs the GL thread with the sampler's program in use,
        // since glUniform1i writes to the current program.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformLocation, unitIndex);
    }

    /**
     * True when the package name is missing or names no package installed on this device, so the
     * app's own package record can't be read.
     */
    public static boolean isInvalidKey(String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return true;
        }
        try {
            // Flags 0 ask for no extra data. Only a missing package is caught; any other exception
            // passes to the caller.
            Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
