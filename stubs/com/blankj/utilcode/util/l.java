// Stand-in for the Blankj utilcode library (not served on Maven Central): screen utilities.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

public final class l {
    private l() {
    }

    /** Screen width in pixels. */
    public static int a() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int b() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /** Makes the activity full screen. */
    public static void a(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
