/*
 * Holds one crop size in static fields shared across the whole process; clear and resetSize both
 * set it back to zero.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * Pixel size of the image after a crop, in the file's own pixels, which the save dialog offers
 * instead of the file's size. Zero means no crop has been applied.
 */
public final class ResizeState {
    public static int width;
    public static int height;

    private ResizeState() {
    }

    public static void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public static boolean isSizeSet() {
        // Both sides must be positive; a size of 0x500 counts as unset.
        return width > 0 && height > 0;
    }

    public static void resetSize() {
        width = 0;
        height = 0;
    }

    public static void clear() {
        resetSize();
    }
}
