// Stand-in for the app's analytics sink (an analytics service, not rebuilt): each event goes to the Flurry stand-in, which logs it.
package com.drarivio.ios.main.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public final class Analytics {
    private Analytics() {
    }

    /**
     * Each event goes out as a single name with eventId and value joined by '=', for example
     * "mode=photo".
     */
    public static void logEvent(Context context, String eventId, String value) {
        FlurryAgent.logEvent(eventId + "=" + value);
    }
}
