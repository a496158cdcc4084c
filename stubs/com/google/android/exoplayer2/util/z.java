package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

/** Stand-in for ExoPlayer's Util (obfuscated name z). */
public final class z {
    /** The user agent: application name and Android version. */
    public static String a(Context context, String applicationName) {
        // Leaves out the app's version name and the library version, which ExoPlayer's user agent
        // includes.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
