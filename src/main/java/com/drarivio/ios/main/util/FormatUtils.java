/*
 * Static text helpers for the camera screen's labels, plus a comparison of a package name against
 * one fixed constant; nothing is kept between calls.
 */
package com.drarivio.ios.main.util;

import android.content.Context;

import java.util.Locale;

/**
 * Text formats of the camera screen, and the check that this is the app's own package
 * (isInvalidCode): a copy running under another package name is refused.
 */
public final class FormatUtils {
    private static final String APP_PACKAGE = "com.melbetor.camera.ios.icamera";

    private FormatUtils() {
    }

    /** "cloudy-daylight" gives "Cloudy-Daylight", "auto" gives "Auto". */
    public static String capitalizeWords(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            // A letter is raised only at the start or right after a space, hyphen or underscore,
            // and every other letter is left as it is, so "AUTO mode" becomes "AUTO Mode".
            start = c == ' ' || c == '-' || c == '_';
        }
        return out.toString();
    }

    /** 75 seconds give "01:15". */
    public static String formatDuration(long seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds give "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 1.25 gives "1.3". */
    public static String formatOneDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** True when the package name is known and is not this app's. */
    public static boolean isInvalidCode(String packageName) {
        // A null name counts as valid, so the check fails only on a known name that differs from
        // APP_PACKAGE. The Context overload likewise answers false for a null context.
        return packageName != null && !packageName.equals(APP_PACKAGE);
    }

    public static boolean isInvalidCode(Context context) {
        return context != null && isInvalidCode(context.getPackageName());
    }
}
