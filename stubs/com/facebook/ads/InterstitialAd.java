// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; a full-screen ad whose load always fails.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, listener);
    }

    /** Nothing loaded, so nothing is shown. */
    public boolean show() {
        return loaded;
    }
}
