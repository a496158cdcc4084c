/*
 * Runnable that forwards each run to the activity's runScheduledAction, so that call can be posted
 * or scheduled.
 */
package com.drarivio.ios.main.ui;

final class MainCameraActivity$10 implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$10(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void run() {
        mainActivity.runScheduledAction();
    }
}
