package com.drarivio.ios.main.ui;

/**
 * Final step of the disabled-indicator path, run 350 ms after message what=1.
 */
final class MainCameraActivity$86$2 implements Runnable {
    final MainCameraActivity$86 this$1;

    MainCameraActivity$86$2(final MainCameraActivity$86 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.activity.hideLoading();
        // The cover fades over 100 ms after hideLoading, showing the new preview.
        this.this$1.activity.cameraOverlay.animate().alpha(0.0f).setDuration(100L).start();
    }
}
