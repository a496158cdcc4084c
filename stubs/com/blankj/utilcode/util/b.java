// Stand-in for the Blankj utilcode library (not served on Maven Central): app utilities.
package com.blankj.utilcode.util;

public final class b {
    private b() {
    }

    /** The app's package name. */
    public static String a() {
        return Utils.getApp().getPackageName();
    }
}
