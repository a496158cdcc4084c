// Stand-in for the Blankj utilcode library (not served on Maven Central): status and navigation bar utilities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.res.Resources;

public final class BarUtils {
    private BarUtils() {
    }

    public static void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
