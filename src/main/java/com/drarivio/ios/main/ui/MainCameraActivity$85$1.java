package com.drarivio.ios.main.ui;

import android.os.Message;
import android.widget.RelativeLayout;

/**
 * Second stage for the enabled-indicator path. It mirrors MainCameraActivity$84$3$1, but its mode
 * 2 and mode 3 steps differ.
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
                this.this$1.this$0.modeSwitchHandler.sendMessage(obtain);
                if (!this.this$1.this$0.frontModeReady) {
                    MainCameraActivity.prepareCameraSwitch(this.this$1.this$0);
                }
                MainCameraActivity.enterFrontMode(this.this$1.this$0);
                MyApplication.frontModeOn = true;
                MyApplication.rearModeOn = false;
                break;
            }
            case 1: {
                final Message obtain = Message.obtain();
                obtain.what = 1;
                this.this$1.this$0.modeSwitchHandler.sendMessage(obtain);
                if (!this.this$1.this$0.rearModeReady) {
                    MainCameraActivity.prepareCameraSwitch(this.this$1.this$0);
                }
                MainCameraActivity.enterRearMode(this.this$1.this$0);
                MyApplication.rearModeOn = true;
                MyApplication.frontModeOn = false;
                break;
            }
            case 2: {
                this.this$1.this$0.resetPreview();
                // Unlike the other path, mode 2 here checks squareAltModeReady, applies "4x3", and
                // enters the alternate square mode.
                if (!this.this$1.this$0.squareAltModeReady) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.enterSquareModeAlt(this.this$1.this$0);
                this.this$1.this$0.updatePreviewSize();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 3: {
                this.this$1.this$0.resetPreview();
                if (this.this$1.this$0.isPanelExpanded()) {
                    this.this$1.this$0.collapsePanel();
                }
                // In mode 3 this path enters square mode, not the alternate, whether or not the
                // controller accepts "1x1".
                if (!this.this$1.this$0.previewController.applyRatio("1x1")) {
                    MyApplication.squareRatioMatched = false;
                    if (!this.this$1.this$0.squareModeReady) {
                        MainCameraActivity.applyAspectRatio(this.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.enterSquareMode(this.this$1.this$0);
                    this.this$1.this$0.updatePreviewSize();
                }
                else {
                    MyApplication.squareRatioMatched = true;
                    if (!this.this$1.this$0.squareModeReady) {
                        MainCameraActivity.applyAspectRatio(this.this$1.this$0, "1x1");
                    }
                    MainCameraActivity.enterSquareMode(this.this$1.this$0);
                    this.this$1.this$0.updatePreviewSize();
                }
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 4: {
                if (this.this$1.this$0.isPanelExpanded()) {
                    this.this$1.this$0.collapsePanel();
                }
                this.this$1.this$0.resetPreviewWide();
                if (!this.this$1.this$0.fourByThreeModeReady) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.enterFourByThreeMode(this.this$1.this$0);
                this.this$1.this$0.updatePreviewSize();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            case 5: {
                this.this$1.this$0.resetPreview();
                ((RelativeLayout)this.this$1.this$0.findViewById(2131231307)).animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.this$0.bottomBar.animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.this$0.overlayBar.animate().alpha(1.0f).setDuration(0L).start();
                MainCameraActivity.showOverlayControls(this.this$1.this$0);
                if (!this.this$1.this$0.overlayModeReady) {
                    MainCameraActivity.applyAspectRatio(this.this$1.this$0, "4x3");
                }
                MainCameraActivity.enterOverlayMode(this.this$1.this$0);
                this.this$1.this$0.updatePreviewSize();
                MyApplication.rearModeOn = false;
                MyApplication.frontModeOn = false;
                break;
            }
            default: {}
        }
    }
}
