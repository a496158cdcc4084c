/*
 * Runs on uiHandler with the blurred frame made by MainCameraActivity$84. It puts res into v and
 * makes cameraOverlay visible. Then, only while IndicatorState.enabled is false, it resets the
 * controls for the current mode index and posts MainCameraActivity$84$3$1 to finish the switch.
 * Every case opens with beginModeSwitch, and each one calls toggleVideoMode only when isVideoMode
 * disagrees with the target, so running the same index twice leaves video mode as it is. With the
 * indicator enabled, only the bitmap and the overlay change here.
 */
package com.drarivio.ios.main.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.drarivio.ios.main.indicator.IndicatorState;

/**
 * First stage of a mode switch: it shows the blurred last frame behind cameraOverlay, adjusts
 * the controls for the selected mode, then posts MainCameraActivity$84$3$1 for the camera and
 * ratio work.
 */
final class MainCameraActivity$84$3 implements Runnable {
    /**
     * Bitmap returned by BlurUtils.blur for lastFrame; it is set into v first, and only then is
     * the overlay made visible.
     */
    final Bitmap res;
    final ImageView v;
    final MainCameraActivity$84 this$1;

    MainCameraActivity$84$3(final MainCameraActivity$84 this$1, final ImageView v, final Bitmap res) {
        this.this$1 = this$1;
        this.v = v;
        this.res = res;
    }

    @Override
    public final void run() {
        this.v.setImageBitmap(this.res);
        this.this$1.this$0.cameraOverlay.setVisibility(0);
        // Read once and passed to the second stage, so both stages act on the same index even if
        // the indicator moves before the delayed runnable runs.
        final int mode = IndicatorState.getCurrentIndex();
        if (!IndicatorState.enabled) {
            // An index outside 0–5 matches no case, yet the second stage is still posted; its own
            // switch has no case for it either, so nothing changes.
            switch (mode) {
                case 0: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    if (this.this$1.this$0.isSettingsShown()) {
                        this.this$1.this$0.hideSettings();
                    }
                    // modeOptionButton and flashIndicator can be null and are checked; the flash
                    // indicator is shown only when the view exists, isLocked is false and
                    // flashButton is not selected.
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$1.this$0.flashIndicator != null && !this.this$1.this$0.isLocked && !this.this$1.this$0.flashButton.isSelected()) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    // Modes 0 and 1 need video mode and modes 2–5 need photo mode;
                    // toggleVideoMode flips it, so each case checks the flag first.
                    if (!this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                    }
                    // Both video modes clear collage state in three places at once: the indicator
                    // view, the collageVisible flag and the preview controller's flag, which is
                    // set to 0.
                    if (this.this$1.this$0.collageVisible) {
                        this.this$1.this$0.collageIndicator.setVisibility(8);
                        this.this$1.this$0.collageVisible = false;
                        this.this$1.this$0.previewController.setCollageFlag(0);
                    }
                    // Leaving mode 0 with an effect active stops it and resets its UI. The
                    // toggleVideoMode below runs only if video mode is off after the reset.
                    if (this.this$1.this$0.effectActive) {
                        if (this.this$1.this$0.effectActive) {
                            this.this$1.this$0.clearEffects();
                            this.this$1.this$0.effectActive = false;
                            this.this$1.this$0.resetEffectTabs();
                        }
                        this.this$1.this$0.closeEffectPanel();
                        this.this$1.this$0.effectButton.setImageResource(2131166089);
                        if (!this.this$1.this$0.isVideoMode) {
                            MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    // Mode 1 refreshes controls straight after beginModeSwitch; mode 0 does not
                    // call refreshControls at all.
                    this.this$1.this$0.refreshControls();
                    if (this.this$1.this$0.isSettingsShown()) {
                        this.this$1.this$0.hideSettings();
                    }
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$1.this$0.flashIndicator != null && !this.this$1.this$0.isLocked && !this.this$1.this$0.flashButton.isSelected()) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (!this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                    }
                    if (this.this$1.this$0.collageVisible) {
                        this.this$1.this$0.collageIndicator.setVisibility(8);
                        this.this$1.this$0.collageVisible = false;
                        this.this$1.this$0.previewController.setCollageFlag(0);
                    }
                    // Beauty is switched off by toggling, and only when beautyMode is set; modes 1
                    // and 2 do this, and the other modes leave it alone.
                    if (this.this$1.this$0.beautyMode) {
                        MainCameraActivity.toggleBeauty(this.this$1.this$0);
                        break;
                    }
                    break;
                }
                case 2: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    this.this$1.this$0.refreshControls();
                    if (this.this$1.this$0.isSettingsShown()) {
                        this.this$1.this$0.hideSettings();
                    }
                    // Mode 2 is the only case that makes modeOptionButton visible; every other
                    // case hides it with GONE.
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.VISIBLE);
                    }
                    if (this.this$1.this$0.flashIndicator != null && !this.this$1.this$0.isLocked && !this.this$1.this$0.flashButton.isSelected()) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                    }
                    if (this.this$1.this$0.beautyMode) {
                        MainCameraActivity.toggleBeauty(this.this$1.this$0);
                        break;
                    }
                    break;
                }
                case 3: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    if (this.this$1.this$0.isSettingsShown()) {
                        this.this$1.this$0.hideSettings();
                    }
                    // Here refreshControls runs after hideSettings, the reverse of the order in
                    // modes 1 and 2.
                    this.this$1.this$0.refreshControls();
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$1.this$0.flashIndicator != null && !this.this$1.this$0.isLocked && !this.this$1.this$0.flashButton.isSelected()) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                        break;
                    }
                    break;
                }
                case 4: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    // Modes 4 and 5 neither hide settings nor test isLocked or flashButton.
                    // flashIndicator becomes INVISIBLE, which, unlike GONE, keeps its layout
                    // space. Mode 4 also skips refreshControls, which mode 5 calls.
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$1.this$0.flashIndicator != null) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.INVISIBLE);
                    }
                    if (this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                        break;
                    }
                    break;
                }
                case 5: {
                    MainCameraActivity.beginModeSwitch(this.this$1.this$0);
                    this.this$1.this$0.refreshControls();
                    if (this.this$1.this$0.modeOptionButton != null) {
                        this.this$1.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$1.this$0.flashIndicator != null) {
                        this.this$1.this$0.flashIndicator.setVisibility(View.INVISIBLE);
                    }
                    if (this.this$1.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$1.this$0);
                        break;
                    }
                    break;
                }
            }
            // The delay reads the index afresh, so it can follow a newer index than mode: index 5
            // gives 50 ms and any other index gives 0. Even at 0 the runnable is queued behind the
            // current work rather than run inline.
            long endDuration;
            if (IndicatorState.getCurrentIndex() == 5) {
                endDuration = 50L;
            }
            else {
                endDuration = 0L;
            }
            this.this$1.this$0.uiHandler.postDelayed(new MainCameraActivity$84$3$1(this, mode), endDuration);
        }
    }
}
