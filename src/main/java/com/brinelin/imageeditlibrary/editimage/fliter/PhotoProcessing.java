/*
 * Works in one pass over a pixel array: reads all pixels, recomputes each channel by the type's
 * formula, clamps it to 0..255, keeps the original alpha and writes the array back. Mutable input
 * is changed in place and returned; immutable input is copied first. Unknown types leave colours
 * as they are.
 */
package com.brinelin.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Vintage filters by type number, done on the pixels in Java. Type 0 is the original; types 1 to
 * 8 are sepia, grey, warm, cool, faded, high contrast, old film (sepia with vignette) and cross.
 */
public final class PhotoProcessing {
    /**
     * Covers types 0 to 8; adapters use it to cap their item count.
     */
    public static final int FILTER_COUNT = 9;

    private PhotoProcessing() {
    }

    public static boolean isSupported() {
        // Always true; the filtering is plain Java.
        return true;
    }

    private static int clamp(float v) {
        // Saturates instead of letting a value spill into the next channel when shifted: 300
        // becomes 255, -12 becomes 0, and 254.9 is cut to 254.
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** Returns the bitmap with filter type applied, or null when there is no bitmap. */
    public static Bitmap filterPhoto(Bitmap bitmap, int type) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Mutable bitmaps are edited in place, so the caller's bitmap changes; immutable ones are
        // copied to ARGB_8888 first.
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] p = new int[w * h];
        out.getPixels(p, 0, w, 0, 0, w, h);
        // maxD is the squared centre-to-corner distance, so the type 7 vignette falls from 1 at
        // the centre to 0.4 at a corner: for 100x100, maxD is 5000 and a corner gives 1 - 0.6 *
        // 5000 / 5000.
        float cx = w / 2f, cy = h / 2f, maxD = cx * cx + cy * cy;
        for (int i = 0; i < p.length; i++) {
            int c = p[i];
            float r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            // The weights sum to 1, so white stays 255 under type 2.
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            float nr = r, ng = g, nb = b;
            switch (type) {
                case 1:
                case 7:
                    // The rows sum to 1.351, 1.203 and 0.937, so white becomes about (344, 307,
                    // 239) and clamps to (255, 255, 238).
                    nr = 0.393f * r + 0.769f * g + 0.189f * b;
                    ng = 0.349f * r + 0.686f * g + 0.168f * b;
                    nb = 0.272f * r + 0.534f * g + 0.131f * b;
                    if (type == 7) {
                        // i % w and i / w recover the column and row from the flat index.
                        float dx = i % w - cx, dy = i / w - cy;
                        float k = 1f - 0.6f * (dx * dx + dy * dy) / maxD;
                        nr *= k;
                        ng *= k;
                        nb *= k;
                    }
                    break;
                case 2:
                    nr = ng = nb = grey;
                    break;
                case 3:
                    nr = r + 30;
                    nb = b - 20;
                    break;
                case 4:
                    nr = r - 20;
                    nb = b + 30;
                    break;
                case 5:
                    // Compresses the range to 40..244: 0 becomes 40, 255 becomes 244.
                    nr = r * 0.8f + 40;
                    ng = g * 0.8f + 40;
                    nb = b * 0.8f + 40;
                    break;
                case 6:
                    // Stretches around mid-grey 128: 100 becomes 86, 200 becomes 236.
                    nr = (r - 128) * 1.5f + 128;
                    ng = (g - 128) * 1.5f + 128;
                    nb = (b - 128) * 1.5f + 128;
                    break;
                case 8:
                    // Red is pushed away from the middle (100 to 80, 200 to 240), blue is pulled
                    // toward it (100 to 120, 200 to 160) and green rises by a tenth.
                    nr = r < 128 ? r * 0.8f : r * 1.2f;
                    ng = g * 1.1f;
                    nb = b < 128 ? b * 1.2f : b * 0.8f;
                    break;
                default:
                    break;
            }
            // Keeps the alpha bits; only the colour channels are replaced.
            p[i] = (c & 0xff000000) | clamp(nr) << 16 | clamp(ng) << 8 | clamp(nb);
        }
        out.setPixels(p, 0, w, 0, 0, w, h);
        return out;
    }
}
