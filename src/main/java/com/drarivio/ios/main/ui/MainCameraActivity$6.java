/*
 * Applies the activity's flashMode to the camera, reading the field when the task runs rather than
 * when it was created; an unsupported mode, missing controller or missing camera leaves the flash
 * unchanged.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.preview.CameraPreview;

/**
 * for setting the flash mode
 */
final class MainCameraActivity$6 implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$6(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void run() {
        if ((mainActivity.glController != null) && (mainActivity.glController.isFlashModeSupported(mainActivity.flashMode))) {
            CameraPreview localCameraPreview = mainActivity.glController.cameraManager;
            if (localCameraPreview != null) {
                localCameraPreview.setFlashMode(mainActivity.flashMode);
            }
        }
    }
}
