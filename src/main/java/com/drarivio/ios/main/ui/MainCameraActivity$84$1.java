/*
 * Runnable that reaches through the enclosing MainCameraActivity$84 to the activity and calls
 * orientationManager.updateLayout().
 */
package com.drarivio.ios.main.ui;

    /**
     * Lays the screen out again when posted.
     */
    final class MainCameraActivity$84$1 implements Runnable {
        final MainCameraActivity$84 this$1;
        MainCameraActivity$84$1(MainCameraActivity$84 this$1) {
            this.this$1 = this$1;
        }

        public final void run() {
            this$1.this$0.orientationManager.updateLayout();
        }
    }
