/*
 * Multiplies by the display density, e.g. 8 dp becomes 24 px at density 3; dp2px is just an alias
 * for dpToPx.
 */
package com.image.singleselector.util;

import android.content.Context;

/** Converts density-independent pixels to pixels for the given context's display. */
public final class DimenUtil {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
