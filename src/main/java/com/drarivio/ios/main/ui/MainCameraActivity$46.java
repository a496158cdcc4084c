/*
 * Runnable that calls the activity's static restartRenderer with the captured activity; it holds
 * no other state.
 */
package com.drarivio.ios.main.ui;

final class MainCameraActivity$46
        implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$46(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void run() {
        MainCameraActivity.restartRenderer(mainActivity);
    }
}
