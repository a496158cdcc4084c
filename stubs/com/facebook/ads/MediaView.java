// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad; an empty view in a native ad's layout.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
