package com.drarivio.ios.main.ui;

    final class MainCameraActivity$62 implements Runnable {
        final MainCameraActivity val$a;

        MainCameraActivity$62(MainCameraActivity activity) {
            val$a = activity;
        }

        public final void run() {
            MainCameraActivity.resetTimer();
            val$a.resetShutterState();
            val$a.unlockControls();
            if (val$a.glController != null) {
                val$a.restartPreview();
                val$a.refreshPreviewLayout();
            }
        }
    }
