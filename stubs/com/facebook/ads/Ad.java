// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; an ad that was asked for.
package com.facebook.ads;

public interface Ad {
    /**
     * Only loadAd here; the SDK's Ad also declares destroy and getPlacementId.
     */
    void loadAd();
}
