/*
 * Process-wide tap counter for callers to advance, plus a pass-through to RateDialogs for the
 * rating prompt.
 */
package com.base.common.util;

import android.content.Context;

import com.base.common.rate.RateDialogs;

/** Counts filter-store taps; every fifth one asks for a rating. */
public final class RateDialogHelper {
    public static int clickCount;

    public static void showRateDialog(Context context) {
        RateDialogs.showRateDialog(context);
    }
}
