package com.drarivio.ios.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Second stage of a mode switch for the blurred-cover path; handles camera and aspect-ratio
 * changes after the first stage has adjusted the controls. Mode values 0–5 match
 * IndicatorState.getCurrentIndex() captured in MainCameraActivity$84$3.
 */
final class MainCameraActivity$84$3$1 implements Runnable {
    final int mode;
    final MainCameraActivity$84$3 this$2;

    MainCameraActivity$84$3$1(final MainCameraActivity$84$3 this$2, final int mode) {
        this.this$2 = this$2;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode outside 0–5 falls to the default branch and changes nothing.
        switch (this.mode) {
            case 0: {
                // Message what=1 asks mainHandler to request a render and schedule its
                // follow-up runnables; it is sent before the camera switch so that work is queued
                // first.
                final Message obtain = Message.obtain();
                obtain.what = 1;
                this.this$2.this$1.this$0.mainHandler.sendMessage(obtain);
                // The video ratio is applied only when isMode1 (mode 0) is not already set, so repeated
                // switches skip it.
                if (!this.this$2.this$1.this$0.isMode1) {
                    MainCameraActivity.applyVideoSizeRatio(this.this$2.this$1.this$0);
                }
                MainCameraActivity.selectMode1(this.this$2.this$1.this$0);
                // The front and rear flags are kept mutually exclusive; every other mode clears
                // both.
                MyApplication.frontModeOn = true;
                MyApplication.rearModeOn = false;
                break;
            }
            case 1: {
                final Message obtain = Message.obtain();
                obtain.what = 1;
                this.this$2.this$1.this$0.mainHandler.sendMessage(obtain);
                if (!this.this$2.this$1.this$0.isMode2) {
                    MainCameraActivity.applyVideoSizeRatio(this.this$2.this$1.this$0);
                }
                MainCameraActivity.selectMode2(this.this$2.this$1.this$0);
                MyApplication.rearModeOn = true;
                MyApplication.frontModeOn = false;
                break;
            }
            case 2: {
                // The panel is collapsed before the preview is reset, so the reset sees the
                // collapsed layout.
                if (this.this$2.this$1.this$0.isSeekBarVisible()) {
                    this.this$2.this$1.this$0.hideControls();
                }
                this.this$2.this$1.this$0.cancelDownloads();
                // Full-screen ratio takes the "fs" path and skips selectMode3 entirely.
                if (MainCameraActivity.fullScreenRatio) {
                    MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "fs");
                    this.this$2.this$1.this$0.orientationManager.updateLayout();
                }
                else {
                    // Although this branch enters square mode, it applies "4x3", not "1x1".
                    if (!this.this$2.this$1.this$0.isMode3) {
                        MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "4x3");
                    }
                    MainCameraActivity.selectMode3(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.orientationManager.updateLayout();
                }
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 3: {
                this.this$2.this$1.this$0.cancelDownloads();
                if (this.this$2.this$1.this$0.isSeekBarVisible()) {
                    this.this$2.this$1.this$0.hideControls();
                }
                // oneOneMode records whether the controller accepted "1x1"; both branches
                // then do the same steps.
                if (!this.this$2.this$1.this$0.previewController.hasPreviewSizeForRatio("1x1")) {
                    MyApplication.oneOneMode = false;
                    if (!this.this$2.this$1.this$0.isMode4) {
                        MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.selectMode4(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.orientationManager.updateLayout();
                }
                else {
                    MyApplication.oneOneMode = true;
                    if (!this.this$2.this$1.this$0.isMode4) {
                        MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.selectMode4(this.this$2.this$1.this$0);
                    this.this$2.this$1.this$0.orientationManager.updateLayout();
                }
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 4: {
                if (this.this$2.this$1.this$0.isSeekBarVisible()) {
                    this.this$2.this$1.this$0.hideControls();
                }
                // Modes 4 and 5 differ in their reset: mode 4 (food) puts on its torch choice, the
                // colour temperature and white balance, which the other photo modes' reset takes off.
                this.this$2.this$1.this$0.enableTorchFlash();
                if (!this.this$2.this$1.this$0.isMode5) {
                    MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "4x3");
                }
                MainCameraActivity.selectMode5(this.this$2.this$1.this$0);
                this.this$2.this$1.this$0.orientationManager.updateLayout();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 5: {
                // Alphas are forced to 1 with zero duration so any earlier fade is overridden at
                // once, before the overlay controls are shown.
                this.this$2.this$1.this$0.cancelDownloads();
                ((RelativeLayout)this.this$2.this$1.this$0.findViewById(2131231307)).animate().alpha(1.0f).setDuration(0L).start();
                this.this$2.this$1.this$0.findViewById(2131231546).animate().alpha(1.0f).setDuration(0L).start();
                this.this$2.this$1.this$0.findViewById(2131231166).animate().alpha(1.0f).setDuration(0L).start();
                MainCameraActivity.showOverlayControls(this.this$2.this$1.this$0);
                if (!this.this$2.this$1.this$0.isMode6) {
                    MainCameraActivity.applyAspectRatio(this.this$2.this$1.this$0, "4x3");
                }
                MainCameraActivity.selectMode6(this.this$2.this$1.this$0);
                this.this$2.this$1.this$0.orientationManager.updateLayout();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            default: {}
        }
    }
}
