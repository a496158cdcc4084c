// Stand-in for the photofilters library's native processor: the same pixel work in plain Java.
package com.filter.photofilters.imageprocessors;

public final class NativeImageProcessor {
    private NativeImageProcessor() {
    }

    /** Java needs no native library, so the processor is always available. */
    public static boolean isSupported() {
        return true;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** Adds value (-255..255) to every colour channel. */
    public static PhotoFilter brightness(final int value) {
        return new PhotoFilter() {
            @Override
            public void apply(int[] p, int w, int h) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    p[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) + value) << 16
                            | clamp(((c >> 8) & 0xff) + value) << 8 | clamp((c & 0xff) + value);
                }
            }
        };
    }

    /** Scales each channel's distance from mid grey by factor. */
    public static PhotoFilter contrast(final float factor) {
        return new PhotoFilter() {
            @Override
            public void apply(int[] p, int w, int h) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    p[i] = (c & 0xff000000) | clamp((((c >> 16) & 0xff) - 128) * factor + 128) << 16
                            | clamp((((c >> 8) & 0xff) - 128) * factor + 128) << 8
                            | clamp(((c & 0xff) - 128) * factor + 128);
                }
            }
        };
    }

    /** Mixes each pixel with its grey value: 0 gives grey, 1 keeps it, more saturates. */
    public static PhotoFilter saturation(final float level) {
        return new PhotoFilter() {
            @Override
            public void apply(int[] p, int w, int h) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    float grey = 0.299f * r + 0.587f * g + 0.114f * b;
                    p[i] = (c & 0xff000000) | clamp(grey + (r - grey) * level) << 16
                            | clamp(grey + (g - grey) * level) << 8 | clamp(grey + (b - grey) * level);
                }
            }
        };
    }

    /** Adds depth times the given colour share (0..1) to each channel (a colour wash). */
    public static PhotoFilter colorOverlay(final int depth, final float red, final float green, final float blue) {
        return new PhotoFilter() {
            @Override
            public void apply(int[] p, int w, int h) {
                for (int i = 0; i < p.length; i++) {
                    int c = p[i];
                    p[i] = (c & 0xff000000) | clamp(((c >> 16) & 0xff) + depth * red) << 16
                            | clamp(((c >> 8) & 0xff) + depth * green) << 8 | clamp((c & 0xff) + depth * blue);
                }
            }
        };
    }
}
