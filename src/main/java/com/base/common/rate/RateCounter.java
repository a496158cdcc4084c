/*
 * Two static ints, rateCount and rateLimit, shared process-wide and starting at 0.
 */
package com.base.common.rate;

public final class RateCounter {
    public static int rateCount;
    public static int rateLimit;
}
