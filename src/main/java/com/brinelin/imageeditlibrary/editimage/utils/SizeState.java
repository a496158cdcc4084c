package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * Set by a rotation: ready once a rotation was applied, changed when it turned the image by a
 * quarter turn so that width and height swap.
 */
public final class SizeState {
    private static boolean ready;
    private static boolean changed;

    private SizeState() {
    }

    public static void onRotated(int quarterTurns) {
        ready = true;
        changed = quarterTurns % 2 != 0;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isSizeChanged() {
        return changed;
    }

    public static void clear() {
        ready = false;
        changed = false;
    }
}
