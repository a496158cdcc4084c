/*
 * Tracks rotations in two static flags, so onRotated must see every rotation for ready to stay
 * correct.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * Set by rotations: changed when the last one turned the image by an odd number of quarter turns;
 * ready while, all rotations together, width and height stand swapped against the file.
 */
public final class SizeState {
    private static boolean ready;
    private static boolean changed;

    private SizeState() {
    }

    public static void onRotated(int quarterTurns) {
        changed = quarterTurns % 2 != 0;
        // Odd turns flip ready: after turns of 1, then 2, then 3, ready is true, stays true, then
        // becomes false. -1 also counts as odd.
        ready ^= changed;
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
