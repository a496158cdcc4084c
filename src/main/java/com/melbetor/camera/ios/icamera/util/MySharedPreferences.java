/*
 * Typed getters and setters over the app's default SharedPreferences. Each call looks the
 * preferences up again from the context it is given, so these values are the same ones that
 * PreferenceManager.getDefaultSharedPreferences returns anywhere else in the app.
 */
package com.melbetor.camera.ios.icamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app config and ad settings, kept in the default shared preferences. */
public class MySharedPreferences {
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // Throws ClassCastException if the key holds a value of another type, for example a String
        // saved with setString.
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value, but a process kill straight away may lose it.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBool(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
