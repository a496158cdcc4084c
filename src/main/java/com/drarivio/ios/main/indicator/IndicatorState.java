package com.drarivio.ios.main.indicator;

/**
 * Static state shared by every indicator view. The index starts at 2.
 */
public final class IndicatorState {
    public static int currentIndex = 2;
    public static boolean suppressed = false;
    public static boolean autoNotify = false;
    public static boolean userSelected = false;
    public static long lastUpdateTime = 0;
    /** A mode switch has started and its follow-up (collage and night states) is still to apply. */
    public static boolean pending = false;
    /** Mode switches run through the indicator's listener instead of the camera's handler. */
    public static boolean enabled = false;

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int current) {
        currentIndex = current;
    }
}
