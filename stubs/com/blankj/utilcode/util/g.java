// Stand-in for the Blankj utilcode library (not served on Maven Central): ImageUtils under its obfuscated name.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;

public final class g {
    private g() {
    }

    public static Bitmap a(Bitmap src) {
        return ImageUtils.toRound(src);
    }

    public static Bitmap a(Bitmap src, int x, int y, int width, int height) {
        return ImageUtils.clip(src, x, y, width, height);
    }
}
