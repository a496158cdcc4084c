// Stand-in for the Blankj utilcode library (not served on Maven Central): activity utilities (top activity, finishing).
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

public final class a_2 {
    private a_2() {
    }

    /** The activity last brought to the front, or null when none is alive. */
    public static Activity a() {
        Utils.getApp();
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** Finishes every live activity of the given class. */
    public static void a(Class<? extends Activity> cls) {
        Utils.getApp();
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity. */
    public static void b() {
        Utils.getApp();
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }
}
