/*
 * Runs the parent application's startup first, then starts attribution tracking through
 * AppsFlyerController and installs CatchCrashActivity, once per process.
 */
package com.melbetor.camera.ios.icamera;

import com.drarivio.ios.main.ui.MyApplication;
import com.melbetor.camera.ios.icamera.appsflyer.AppsFlyerController;
import com.melbetor.camera.ios.icamera.catchbug.CatchCrashActivity;

public class Application extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerController.initAppsFlyer(this);
        CatchCrashActivity.install(this);
    }
}
