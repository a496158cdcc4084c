/*
 * Turns the flash off, but only when a controller exists, reports the flash_off mode as supported
 * and has a camera; otherwise it does nothing.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.preview.CameraPreview;

final class MainCameraActivity$57 implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$57(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void run() {
        if ((mainActivity.glController != null) && (mainActivity.glController.isFlashModeSupported("flash_off"))) {
            CameraPreview localCameraPreview = mainActivity.glController.cameraManager;
            if (localCameraPreview != null) {
                // The support check runs on the controller while the mode is set on its camera.
                localCameraPreview.setFlashMode("flash_off");
            }
        }
    }
}
