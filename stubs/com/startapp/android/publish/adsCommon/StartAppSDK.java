// Stand-in for the StartApp SDK (an ad service, not rebuilt here): its start, which has nothing to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
