/*
 * Listens to the mode indicator, and both callbacks act only while IndicatorState.enabled is true;
 * the MainCameraActivity$84$3 path runs its switch only when that flag is false. onScrolling
 * applies a quick switch for each index as the indicator moves: video mode, preview ratio, front
 * and rear flags and the selected mode. onSettled applies the full control reset for the index it
 * lands on, then posts MainCameraActivity$85$1 with that index for the camera and ratio work. Both
 * depend on toggleVideoMode flipping state, so every case tests isVideoMode before calling it.
 */
package com.drarivio.ios.main.ui;

import android.view.View;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.indicator.IndicatorView;

final class MainCameraActivity$85 implements IndicatorView.OnModeChangeListener {
    final MainCameraActivity this$0;

    MainCameraActivity$85(final MainCameraActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void onSettled(final int input) {
        if (IndicatorState.enabled) {
            switch (input) {
                case 0: {
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    if (this.this$0.isSettingsShown()) {
                        this.this$0.hideSettings();
                    }
                    // modeOptionButton and flashIndicator can be null and are checked before use;
                    // the flash indicator is shown only when isLocked is false and flashButton is
                    // not selected.
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$0.flashIndicator != null && !this.this$0.isLocked && !this.this$0.flashButton.isSelected()) {
                        this.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (!this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    // Leaving collage clears it in three places so they agree: collageIndicator is
                    // hidden, collageVisible is dropped and the preview controller's flag is set
                    // to 0. Mode 1 does the same.
                    if (this.this$0.collageVisible) {
                        this.this$0.collageIndicator.setVisibility(8);
                        this.this$0.collageVisible = false;
                        this.this$0.previewController.setCollageFlag(0);
                    }
                    // When an effect is active it is stopped and its list hidden. Video mode was
                    // entered above, so the final toggleVideoMode only runs if it was left.
                    if (this.this$0.effectActive) {
                        if (this.this$0.effectActive) {
                            this.this$0.clearEffects();
                            this.this$0.effectActive = false;
                            this.this$0.resetEffectTabs();
                        }
                        this.this$0.closeEffectPanel();
                        this.this$0.effectButton.setImageResource(2131166089);
                        if (!this.this$0.isVideoMode) {
                            MainCameraActivity.toggleVideoMode(this.this$0);
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    // Mode 1 calls refreshControls right after beginModeSwitch, before settings
                    // are hidden; mode 3 calls it after, and modes 0 and 4 do not call it at all.
                    this.this$0.refreshControls();
                    if (this.this$0.isSettingsShown()) {
                        this.this$0.hideSettings();
                    }
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$0.flashIndicator != null && !this.this$0.isLocked && !this.this$0.flashButton.isSelected()) {
                        this.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (!this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    if (this.this$0.collageVisible) {
                        this.this$0.collageIndicator.setVisibility(8);
                        this.this$0.collageVisible = false;
                        this.this$0.previewController.setCollageFlag(0);
                    }
                    // Beauty is switched off by toggling, and only when beautyMode is set; modes 1
                    // and 2 do this, and the others leave beauty untouched.
                    if (this.this$0.beautyMode) {
                        MainCameraActivity.toggleBeauty(this.this$0);
                        break;
                    }
                    break;
                }
                case 2: {
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    this.this$0.refreshControls();
                    if (this.this$0.isSettingsShown()) {
                        this.this$0.hideSettings();
                    }
                    // Mode 2 is the only case that shows modeOptionButton; every other case hides
                    // it with GONE.
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.VISIBLE);
                    }
                    if (this.this$0.flashIndicator != null && !this.this$0.isLocked && !this.this$0.flashButton.isSelected()) {
                        this.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    if (this.this$0.beautyMode) {
                        MainCameraActivity.toggleBeauty(this.this$0);
                        break;
                    }
                    break;
                }
                case 3: {
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    if (this.this$0.isSettingsShown()) {
                        this.this$0.hideSettings();
                    }
                    this.this$0.refreshControls();
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$0.flashIndicator != null && !this.this$0.isLocked && !this.this$0.flashButton.isSelected()) {
                        this.this$0.flashIndicator.setVisibility(View.VISIBLE);
                    }
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                        break;
                    }
                    break;
                }
                case 4: {
                    // Modes 4 and 5 do not hide settings, and they make flashIndicator INVISIBLE,
                    // keeping its layout space, without testing isLocked or flashButton. Mode 5
                    // differs from mode 4 only by calling refreshControls.
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$0.flashIndicator != null) {
                        this.this$0.flashIndicator.setVisibility(View.INVISIBLE);
                    }
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                        break;
                    }
                    break;
                }
                case 5: {
                    MainCameraActivity.beginModeSwitch(this.this$0);
                    this.this$0.refreshControls();
                    if (this.this$0.modeOptionButton != null) {
                        this.this$0.modeOptionButton.setVisibility(View.GONE);
                    }
                    if (this.this$0.flashIndicator != null) {
                        this.this$0.flashIndicator.setVisibility(View.INVISIBLE);
                    }
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                        break;
                    }
                    break;
                }
            }
            // The second stage is posted with zero delay so it runs after the current work on
            // uiHandler's queue, with no 50 ms wait for mode 5 as the other path has.
            this.this$0.uiHandler.postDelayed(new MainCameraActivity$85$1(this, input), 0L);
        }
    }

    @Override
    public final void onScrolling(final int input) {
        if (IndicatorState.enabled) {
            switch (input) {
                default: {
                    break;
                }
                case 0: {
                    if (!this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    // Video modes reuse the size from getSavedVideoSize; photo modes use fixed
                    // strings, "4x3" for indices 2, 4 and 5 and "1x1" for index 3.
                    this.this$0.setPreviewRatio(MainCameraActivity.getSavedVideoSize(this.this$0));
                    // Front and rear flags follow the same rule as the second stage: mode 0 sets
                    // front only, mode 1 sets rear only, and modes 2–5 clear both.
                    MyApplication.frontModeOn = true;
                    MyApplication.rearModeOn = false;
                    // selectMode runs last in every case, after the video mode, ratio and flags
                    // are already set.
                    MainCameraActivity.selectMode1(this.this$0);
                    break;
                }
                case 1: {
                    if (!this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    this.this$0.setPreviewRatio(MainCameraActivity.getSavedVideoSize(this.this$0));
                    MyApplication.rearModeOn = true;
                    MyApplication.frontModeOn = false;
                    MainCameraActivity.selectMode2(this.this$0);
                    break;
                }
                case 2: {
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    this.this$0.setPreviewRatio("4x3");
                    MyApplication.rearModeOn = false;
                    MyApplication.frontModeOn = false;
                    MainCameraActivity.selectMode3(this.this$0);
                    break;
                }
                case 3: {
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    // The result of hasPreviewSizeForRatio is ignored here; "1x1" is remembered
                    // whether or not it was accepted.
                    this.this$0.previewController.hasPreviewSizeForRatio("1x1");
                    this.this$0.setPreviewRatio("1x1");
                    MyApplication.rearModeOn = false;
                    MyApplication.frontModeOn = false;
                    MainCameraActivity.selectMode4(this.this$0);
                    break;
                }
                case 4: {
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    this.this$0.setPreviewRatio("4x3");
                    MyApplication.rearModeOn = false;
                    MyApplication.frontModeOn = false;
                    MainCameraActivity.selectMode5(this.this$0);
                    break;
                }
                case 5: {
                    if (this.this$0.isVideoMode) {
                        MainCameraActivity.toggleVideoMode(this.this$0);
                    }
                    this.this$0.setPreviewRatio("4x3");
                    MyApplication.rearModeOn = false;
                    MyApplication.frontModeOn = false;
                    MainCameraActivity.selectMode6(this.this$0);
                    break;
                }
            }
        }
    }
}
