// Stand-in for the AppsFlyer SDK (an attribution service, not rebuilt here). It reaches no
// server: tracking reports that no attribution data can be had, through the listener's failure
// callback, so the app goes on as for an organic install that was never attributed.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    /**
     * Calls the failure callback at once, on the calling thread, unlike AppsFlyer, which answers
     * after a network request.
     */
    public void startTracking(Application application) {
        if (listener != null) {
            listener.onInstallConversionFailure("attribution service not available");
        }
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }
}
