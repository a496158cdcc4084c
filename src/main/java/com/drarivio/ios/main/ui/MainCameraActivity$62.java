package com.drarivio.ios.main.ui;

    final class MainCameraActivity$62 implements Runnable {
        final MainCameraActivity val$a;

        MainCameraActivity$62(MainCameraActivity activity) {
            val$a = activity;
        }

        public final void run() {
            MainCameraActivity.access$39600();
            val$a.hideSettings();
            val$a.clearOverlay();
            if (val$a.cameraController != null) {
                val$a.cameraController.stopPreview();
                val$a.restartPreview();
            }
        }
    }
