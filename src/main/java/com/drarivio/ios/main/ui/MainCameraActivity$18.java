package com.drarivio.ios.main.ui;

import android.os.Message;

/**
 * Prepares the camera capture once, then refreshes the UI and shows the preview overlay on the UI thread.
 */
final class MainCameraActivity$18 implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$18(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void run() {
        if (!mainActivity.prepared) {
            // The frame is read only once. Later calls skip straight to the UI refresh, so
            // lastFrame keeps the first one.
            mainActivity.glRender.prepareSnapshot();
            // The GL frame is read bottom-up, so it is flipped before message 2 blurs it.
            mainActivity.lastFrame = mainActivity.glRender.readSnapshot();
            mainActivity.lastFrame = mainActivity.glRender.flipVertical(mainActivity.lastFrame);
            Message localMessage = Message.obtain();
            // Message 2 of mainHandler (MainCameraActivity$84) blurs lastFrame for the cover.
            localMessage.what = 2;
            mainActivity.mainHandler.sendMessage(localMessage);
            // The flag is set only after the message is sent, so a failure before this point lets
            // the next run retry.
            mainActivity.prepared = true;
        }
        // Views must be touched on the UI thread, because this runnable may run on a worker
        // thread.
        mainActivity.runOnUiThread(new Runnable() {
            public final void run() {
                // The refresh runs only while resumed. The overlay below is shown either way.
                if (mainActivity.resumed) {
                    mainActivity.pendingReset = true;
                    mainActivity.showFocusFlash();
                }
                mainActivity.cameraOverlay.setAlpha(1.0F);
                mainActivity.cameraOverlay.setVisibility(0);
            }
        });
    }
}
