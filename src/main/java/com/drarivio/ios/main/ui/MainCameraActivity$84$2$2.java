/*
 * Runnable that calls hideLoading and then fades cameraOverlay to full transparency over 100 ms.
 */
package com.drarivio.ios.main.ui;

    final class MainCameraActivity$84$2$2 implements Runnable {
        final MainCameraActivity$84$2 this$2;
        MainCameraActivity$84$2$2(MainCameraActivity$84$2 this$2) {
            this.this$2 = this$2;
        }

        public final void run() {
            this.this$2.this$1.this$0.hideLoading();
            this.this$2.this$1.this$0.cameraOverlay.animate().alpha(0.0f).setDuration(100).start();
        }
    }
