// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; the SDK's start, which has nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
