/*
 * Checks that some activity resolves the intent before starting it, so the caller can react to
 * false instead of catching ActivityNotFoundException.
 */
package com.image.singleselector.util;

import android.content.Context;
import android.content.Intent;

/** Starts an intent when some app can handle it. */
public final class IntentUtils {
    /** Returns whether the intent was started. */
    public static boolean canOpen(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
