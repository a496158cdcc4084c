// Stand-in for the Blankj utilcode library (not served on Maven Central): size conversion.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class d {
    private d() {
    }

    /** dp to pixels, rounded. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
