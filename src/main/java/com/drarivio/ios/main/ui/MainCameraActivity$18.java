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
            // The capture setup runs only once. Later calls skip straight to the UI refresh, so
            // previewSize and pictureSize keep their first values.
            mainActivity.cameraController.prepareCapture();
            // The picture size is chosen from this preview size, so this line must run before the
            // next one.
            mainActivity.previewSize = mainActivity.cameraController.takePictureSimple();
            mainActivity.pictureSize = mainActivity.cameraController.choosePictureSize(mainActivity.previewSize);
            Message localMessage = Message.obtain();
            // Message code 2 is handled by the activity's handler, which is not shown here; keep
            // the code in step with that handler.
            localMessage.what = 2;
            mainActivity.handler.sendMessage(localMessage);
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
                    mainActivity.refreshPending = true;
                    mainActivity.refreshUi();
                }
                mainActivity.previewOverlay.setAlpha(1.0F);
                mainActivity.previewOverlay.setVisibility(0);
            }
        });
    }
}
