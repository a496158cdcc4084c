// Stand-in for the StartApp SDK (an ad service, not rebuilt here): it serves no ad, so showing one does nothing and the app goes on.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    private StartAppAd() {
    }

    /** No ad to show; false as when none is ready. */
    public static boolean showAd(Context context) {
        return false;
    }

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }
}
