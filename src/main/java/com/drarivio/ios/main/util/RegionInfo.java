/*
 * Static holder with no writer in this class; until set, countryCode is null and isChina is false.
 */
package com.drarivio.ios.main.util;

/** The device's country, as the camera screen detects it at start. */
public final class RegionInfo {
    public static String countryCode;
    public static boolean isChina;

    private RegionInfo() {
    }
}
