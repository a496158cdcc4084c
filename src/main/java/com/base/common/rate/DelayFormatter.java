/*
 * Buckets a millisecond delay into five-second steps capped at 31: a delay of 5000 or less gives
 * 5, 12000 gives 15, and anything above 30000 gives 31.
 */
package com.base.common.rate;

import android.content.Context;

public final class DelayFormatter {
    // The rounded number of seconds is computed but not used
    public static void roundDelaySeconds(Context context, long msDelay) {
        // Bounds are inclusive, so exactly 10000 gives 10, and zero or negative delays fall into
        // the first branch.
        if (msDelay <= 5000) {
            String.valueOf(5);
        } else if (msDelay <= 10000) {
            String.valueOf(10);
        } else if (msDelay <= 15000) {
            String.valueOf(15);
        } else if (msDelay <= 20000) {
            String.valueOf(20);
        } else if (msDelay <= 25000) {
            String.valueOf(25);
        } else if (msDelay <= 30000) {
            String.valueOf(30);
        } else {
            String.valueOf(31);
        }
    }
}
