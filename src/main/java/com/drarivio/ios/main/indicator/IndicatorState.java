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

    public static int getCurrentIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int current) {
        currentIndex = current;
    }
}
