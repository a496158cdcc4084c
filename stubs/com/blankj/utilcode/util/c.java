// Stand-in for the Blankj utilcode library (not served on Maven Central): BarUtils under its obfuscated name.
package com.blankj.utilcode.util;

import android.app.Activity;

public final class c {
    private c() {
    }

    public static void a(Activity activity, int color) {
        BarUtils.setNavBarColor(activity, color);
    }

    public static int b() {
        return BarUtils.getNavBarHeight();
    }
}
