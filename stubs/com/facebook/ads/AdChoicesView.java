// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; the empty AdChoices icon of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
