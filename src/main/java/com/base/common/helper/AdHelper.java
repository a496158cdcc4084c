/*
 * Stateless helper whose one static method finishes the activity it is given.
 */
package com.base.common.helper;

import android.app.Activity;

public final class AdHelper {
    /** Shows the exit interstitial and closes the screen; with no ad network only the close is left. */
    public static void showAd(Activity activity) {
        activity.finish();
    }
}
