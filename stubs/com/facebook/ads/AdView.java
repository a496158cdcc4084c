// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; an empty banner view whose load always fails.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, listener);
    }
}
