// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): it serves no ad: every load ends in the listener's onError with "No fill", posted to the main thread as a network answer would be.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
