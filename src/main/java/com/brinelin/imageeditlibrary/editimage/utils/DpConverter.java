/*
 * Converts density-independent pixels to physical pixels for the context's display; at density 2,
 * 8 dp becomes 16 px. dp2px is only a second name for dpToPx.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.util.TypedValue;

/** Converts dp to pixels for the display of the given context. */
public final class DpConverter {
    private DpConverter() {
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
