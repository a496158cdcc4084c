/*
 * One last key and time are shared by every caller. A call is fast only when its key equals the
 * previous call's key and comes less than 500 ms after it.
 */
package com.drarivio.ios.main.util;

import android.os.SystemClock;

/** Tells a repeated tap on the same control within half a second from a real one. */
public final class FastClickUtil {
    private static final long INTERVAL = 500L;
    private static Object lastKey;
    private static long lastTime;

    private FastClickUtil() {
    }

    public static synchronized boolean isFastClick(Object key) {
        long now = SystemClock.elapsedRealtime();
        // Every call updates the stored key and time, so a different key in between resets the
        // check. A at 0 and A at 300 ms makes the second a fast click; another A at 700 ms is fast
        // too, because it is measured from 300. A null key is never fast.
        boolean fast = key != null && key.equals(lastKey) && now - lastTime < INTERVAL;
        lastKey = key;
        lastTime = now;
        return fast;
    }
}
