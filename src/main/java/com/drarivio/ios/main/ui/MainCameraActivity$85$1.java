/*
 * Runs the camera and ratio part of a switch after MainCameraActivity$85.onSettled has reset the
 * controls. Modes 0 and 1 send what=1 to mainHandler, set the video size ratio, select their mode
 * and mark front or rear in MyApplication. Modes 2 to 5 apply a fixed ratio string, select their
 * mode, refresh the layout through orientationManager and clear both flags. A ratio is applied
 * only when the matching flag is false, from isMode1 for mode 0 up to isMode6 for mode 5.
 */
package com.drarivio.ios.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Second stage for the enabled-indicator path. It mirrors MainCameraActivity$84$3$1, but its mode
 * 2 and mode 3 steps run in another order and mode 2 has no full-screen branch.
 */
final class MainCameraActivity$85$1 implements Runnable {
    final int mode;
    final MainCameraActivity$85 this$1;

    MainCameraActivity$85$1(final MainCameraActivity$85 this$1, final int mode) {
        this.this$1 = this$1;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final Message obtain = Message.obtain();
                obtain.what = 1;
                // sendMessage only queues what=1, so mainHandler handles it on its own looper
                // after this call rather than inline; it is queued before the ratio and mode
                // change.
                this.this$1.this$0.mainHandler.sendMessage(obtain);
                if (!this.this$1.this$0.isMode1) {
                    MainCameraActivity.applyVideoSizeRatio(this.this$1.this$0);
                }
                MainCameraActivity.selectMode1(this.this$1.this$0);
                // Mode 0 turns frontModeOn on and rearModeOn off; mode 1 does the reverse, and
                // modes 2–5 clear both.
                MyApplication.frontModeOn = true;
                MyApplication.rearModeOn = false;
                break;
            }
            case 1: {
                final Message obtain = Message.obtain();
                obtain.what = 1;
                this.this$1.this$0.mainHandler.sendMessage(obtain);
                if (!this.this$1.this$0.isMode2) {
                    MainCameraActivity.applyVideoSizeRatio(this.this$1.this$0);
                }
                MainCameraActivity.selectMode2(this.this$1.this$0);
                MyApplication.rearModeOn = true;
                MyApplication.frontModeOn = false;
                break;
            }
            case 2: {
                // Mode 2 asks for "4x3" whenever isMode3 is false and does not call hideControls,
                // even when the seek bar is visible.
                this.this$1.this$0.cancelDownloads();
                if (!this.this$1.this$0.isMode3) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.selectMode3(this.this$1.this$0);
                this.this$1.this$0.orientationManager.updateLayout();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 3: {
                this.this$1.this$0.cancelDownloads();
                if (this.this$1.this$0.isSeekBarVisible()) {
                    this.this$1.this$0.hideControls();
                }
                // The ratio check only sets oneOneMode: a false result stores false and a true one
                // stores true, and the same "1x1" steps follow either way.
                if (!this.this$1.this$0.previewController.hasPreviewSizeForRatio("1x1")) {
                    MyApplication.oneOneMode = false;
                    if (!this.this$1.this$0.isMode4) {
                        MainCameraActivity.applyAspectRatio(this.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.selectMode4(this.this$1.this$0);
                    this.this$1.this$0.orientationManager.updateLayout();
                }
                else {
                    MyApplication.oneOneMode = true;
                    if (!this.this$1.this$0.isMode4) {
                        MainCameraActivity.applyAspectRatio(this.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.selectMode4(this.this$1.this$0);
                    this.this$1.this$0.orientationManager.updateLayout();
                }
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 4: {
                if (this.this$1.this$0.isSeekBarVisible()) {
                    this.this$1.this$0.hideControls();
                }
                // Only mode 4 calls enableTorchFlash, after visible controls are hidden and before
                // the ratio is applied.
                this.this$1.this$0.enableTorchFlash();
                if (!this.this$1.this$0.isMode5) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.selectMode5(this.this$1.this$0);
                this.this$1.this$0.orientationManager.updateLayout();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 5: {
                this.this$1.this$0.cancelDownloads();
                ((RelativeLayout)this.this$1.this$0.findViewById(2131231307)).animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.this$0.findViewById(2131231546).animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.this$0.findViewById(2131231166).animate().alpha(1.0f).setDuration(0L).start();
                MainCameraActivity.showOverlayControls(this.this$1.this$0);
                if (!this.this$1.this$0.isMode6) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.selectMode6(this.this$1.this$0);
                this.this$1.this$0.orientationManager.updateLayout();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            // Any other index does nothing.
            default: {}
        }
    }
}
