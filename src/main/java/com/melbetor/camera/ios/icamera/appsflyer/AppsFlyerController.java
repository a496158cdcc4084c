/*
 * Sets up attribution tracking for the app and keeps a text summary of the install data.
 * initAppsFlyer builds a listener, registers it with the development key and application context,
 * then starts tracking and turns on debug logging. Each attribute map received is logged under the
 * tag Constraints; only install conversion data is passed on to setInstallData, which writes the
 * summary into the shared static fields at most once per process.
 */
package com.melbetor.camera.ios.icamera.appsflyer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerController {
    /**
     * Stays 0 until the first summary is stored and is then 1, since setInstallData only writes
     * and increments while it is 0.
     */
    public static int sessionCount = 0;
    /**
     * Empty until setInstallData appends five labelled lines; later calls leave it unchanged.
     */
    public static String InstallConversionData = "";
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void initAppsFlyer(Application application) {
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("Constraints", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                // Only install conversion data is stored; open-attribution maps below are logged
                // but not kept.
                setInstallData(conversionData);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d("Constraints", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("Constraints", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("Constraints", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init passes the key and listener with the application context before startTracking is
        // called with the Application itself.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, listener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);
        AppsFlyerLib.getInstance().setDebugLog(true);
    }

    public static void setInstallData(Map<String, String> conversionData) {
        if (sessionCount == 0) {
            // Example: a first map with af_status Organic yields the line Install Type: Organic; a
            // key missing from the map gives null, which string concatenation writes as the text
            // null.
            String install_type = "Install Type: " + conversionData.get("af_status") + "\n";
            String media_source = "Media Source: " + conversionData.get("media_source") + "\n";
            String install_time = "Install Time(GMT): " + conversionData.get("install_time") + "\n";
            String click_time = "Click Time(GMT): " + conversionData.get("click_time") + "\n";
            String is_first_launch = "Is First Launch: " + conversionData.get("is_first_launch") + "\n";

            InstallConversionData += install_type + media_source + install_time + click_time + is_first_launch;
            // After this increment, a second conversion callback in the same process adds nothing.
            sessionCount++;

        }
    }

}
