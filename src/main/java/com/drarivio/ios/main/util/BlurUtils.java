/*
 * Scales the source, copies it into a mutable ARGB_8888 bitmap, and reads its pixels into an
 * array. It then runs boxBlur twice, horizontally into a second array and vertically back into the
 * first, and writes the result back. A smaller scale makes each pixel of radius cover more of the
 * original image and makes the work cheaper.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.graphics.Bitmap;

/** Blurs a picture for the camera screen's frosted backgrounds. */
public final class BlurUtils {
    private BlurUtils() {
    }

    /** Scales the bitmap by scale, then box-blurs it with the radius (in pixels of the scaled copy). */
    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        // At least 1 px each way: 1000×500 at scale 0.1 becomes 100×50.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is mutable, which setPixels needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, 1, width);
        // The second pass swaps length and lines: it works on columns of height pixels, stepping
        // by width.
        boxBlur(pass, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Averages each pixel with its neighbours along one direction (step), line by line. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so edge pixels average fewer neighbours.
                // With radius 2, i = 0 averages k = 0..2, which is 3 pixels; radius 0 copies each
                // pixel unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps the alpha byte from being sign-extended.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
