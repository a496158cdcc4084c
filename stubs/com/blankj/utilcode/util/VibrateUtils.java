// Stand-in for the Blankj utilcode library (not served on Maven Central): the vibrator the app caches here.
package com.blankj.utilcode.util;

import android.os.Vibrator;

public final class VibrateUtils {
    public static Vibrator vibrator;

    private VibrateUtils() {
    }
}
