/*
 * Recolours bitmaps through a LutTable: apply() copies the pixels out, maps each one with map(),
 * and writes them into a fresh ARGB_8888 bitmap. map() scales the colour into table coordinates,
 * reads the eight surrounding entries through channel() and blends them with lerp().
 */
package com.base.common.easylut;

import android.graphics.Bitmap;

/** Applies a LutTable to every pixel of a bitmap, blending the eight nearest table entries. */
public class LutFilter {
    private final LutTable table;

    public LutFilter(LutTable table) {
        this.table = table;
    }

    /** Returns a new bitmap; the source is left as it is and its alpha is kept. */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Trilinear interpolation inside the cube cell that holds the colour. */
    int map(int color) {
        int n = table.size;
        // Maps 0..255 onto 0..n-1: with n = 64, red 128 becomes 31.62, so r0 = 31, r1 = 32 and fr
        // = 0.62.
        float scale = (n - 1) / 255f;
        float r = ((color >> 16) & 0xFF) * scale;
        float g = ((color >> 8) & 0xFF) * scale;
        float b = (color & 0xFF) * scale;
        int r0 = (int) r, g0 = (int) g, b0 = (int) b;
        // At the top edge (255 gives 63.0 with n = 64) the upper index is clamped so it stays
        // inside the table, and its weight is 0.
        int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
        float fr = r - r0, fg = g - g0, fb = b - b0;
        int out = color & 0xFF000000;
        // Shifts 0, 8 and 16 handle blue, green and red; each blend of 0..255 values rounds into
        // 0..255, so it never spills into a neighbouring byte.
        for (int shift = 0; shift <= 16; shift += 8) {
            float c00 = lerp(channel(r0, g0, b0, shift), channel(r1, g0, b0, shift), fr);
            float c10 = lerp(channel(r0, g1, b0, shift), channel(r1, g1, b0, shift), fr);
            float c01 = lerp(channel(r0, g0, b1, shift), channel(r1, g0, b1, shift), fr);
            float c11 = lerp(channel(r0, g1, b1, shift), channel(r1, g1, b1, shift), fr);
            float value = lerp(lerp(c00, c10, fg), lerp(c01, c11, fg), fb);
            out |= Math.round(value) << shift;
        }
        return out;
    }

    private int channel(int r, int g, int b, int shift) {
        return (table.colors[(b * table.size + g) * table.size + r] >> shift) & 0xFF;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
