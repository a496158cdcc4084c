/*
 * Runnable that returns the camera screen to idle: it resets the timer, hides settings and shutter
 * state, then restarts the preview and refreshes zoom layouts only when glController exists.
 */
package com.drarivio.ios.main.ui;

    final class MainCameraActivity$62 implements Runnable {
        final MainCameraActivity val$a;

        MainCameraActivity$62(MainCameraActivity activity) {
            val$a = activity;
        }

        public final void run() {
            MainCameraActivity.resetTimer();
            val$a.hideSettings();
            val$a.resetShutterState();
            if (val$a.glController != null) {
                val$a.glController.cameraManager.restartPreview();
                val$a.updateZoomLayouts();
            }
        }
    }
