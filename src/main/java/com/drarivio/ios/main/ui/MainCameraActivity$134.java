/*
 * Runs the camera-switch transition. It captures the current rendered frame as a bitmap, covers
 * the preview with an overlay and, for modes 0 to 2, plays a flip animation with that frame. Half
 * a second later it resets camera parameters, then passes through the GL queue back to the UI
 * thread to restore flash, exposure, controls and settings. After five more rendered frames it
 * removes the overlay and restores the focus rings, the zoom bar and the panels. Each nested post
 * starts the next stage, so every stage relies on the ones before it having run.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.graphics.Bitmap;
import android.view.View;

import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.indicator.IndicatorState;

final class MainCameraActivity$134 implements Runnable {
    final MainCameraActivity activity;

    /**
     * Transition mode passed by the caller. It is read only when choosing whether to play the flip
     * animation.
     */
    final int mode;

    MainCameraActivity$134(MainCameraActivity activity, int i) {
        this.activity = activity;
        this.mode = i;
    }

    public final void run() {
        // The frame is captured and flipped on whatever thread runs this. Only the flipped bitmap,
        // held final, is handed to the UI runnable below.
        this.activity.glRender.prepareSnapshot();
        final Bitmap snapshot = this.activity.glRender.readSnapshot();
        final Bitmap flipped = this.activity.glRender.flipVertical(snapshot);
        this.activity.runOnUiThread(new Runnable() {
            public final void run() {
                // The overlay goes up first and stays until the last cleanup stage hides it, so
                // the preview stays covered for the whole switch.
                MainCameraActivity$134.this.activity.cameraOverlay.setVisibility(View.VISIBLE);
                // Modes 0, 1 and 2 all play the same flip animation with the captured frame. Any
                // other mode shows the overlay with no animation.
                if (MainCameraActivity$134.this.mode == 1 || MainCameraActivity$134.this.mode == 0) {
                    MainCameraActivity.playReviewFlipAnimation(MainCameraActivity$134.this.activity, flipped);
                } else if (MainCameraActivity$134.this.mode == 2) {
                    MainCameraActivity.playReviewFlipAnimation(MainCameraActivity$134.this.activity, flipped);
                }
                // Everything from here on starts 500 ms after the overlay is shown, posted through
                // the decor view's UI handler.
                MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    public final void run() {
                        // The picked effect stays on: onCameraSwitch has already put on or taken off
                        // what the new camera takes.
                        MainCameraActivity$134.this.activity.previewController.resetCameraParams();
                        // Queued on the GL thread, so the UI cleanup starts only once the GL queue
                        // has drawn with the new camera.
                        MainCameraActivity$134.this.activity.glRender.postRunnable(new Runnable() {
                            // This runs inside the GL queue, and its only job is to post the next
                            // stage back to the UI thread.
                            public final void run() {
                                MainCameraActivity$134.this.activity.runOnUiThread(new Runnable() {
                                    public final void run() {
                                        // Back on the UI thread, saved flash and exposure are
                                        // reapplied and the controls refreshed before any settings
                                        // or size change below.
                                        MainCameraActivity.applySavedFlashAndExposure(MainCameraActivity$134.this.activity);
                                        MainCameraActivity$134.this.activity.refreshControls();
                                        // The camera opened at 1x, so the zoom lens buttons go back to off.
                                        MainCameraActivity$134.this.activity.resetCaptureState();
                                        // With settings open, the resolution options are rebuilt
                                        // and the panel is closed. The flash button is then hidden
                                        // for the front camera and shown for the rear one.
                                        if (MainCameraActivity$134.this.activity.isSettingsOpen()) {
                                            MainCameraActivity.updateResolutionOptions(MainCameraActivity$134.this.activity);
                                            MainCameraActivity$134.this.activity.closeSettings();
                                            if (MainCameraActivity$134.this.activity.glRender.frontCamera) {
                                                MainCameraActivity$134.this.activity.flashButton.setVisibility(View.GONE);
                                            } else {
                                                MainCameraActivity$134.this.activity.flashButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // This is a separate check rather than an else, so the
                                        // state left by closeSettings above decides whether the
                                        // video size ratio is applied.
                                        if (!MainCameraActivity$134.this.activity.isSettingsOpen()) {
                                            // Video modes take the new camera's video size shape; photo modes keep theirs.
                                            MainCameraActivity.applyVideoSizeRatio(MainCameraActivity$134.this.activity);
                                        }
                                        // The last stage waits five rendered frames, so the
                                        // overlay comes down only after the new camera has drawn.
                                        // Both of its branches then hop back to the UI thread.
                                        MainCameraActivity$134.this.activity.glRender.runAfterFrames(5, new Runnable() {
                                            public final void run() {
                                                // the capture overlay stays up for at least one second
                                                long elapsed = System.currentTimeMillis() - MainCameraActivity$134.this.activity.lastRotateTime;
                                                if (elapsed < 1000) {
                                                    MainCameraActivity$134.this.activity.runOnUiThread(new Runnable() {
                                                        public final void run() {
                                                            MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                public final void run() {
                                                                    // The camera manager may be gone by this point, so
                                                                    // it is checked before it is asked to report the
                                                                    // preview size.
                                                                    if (MainCameraActivity$134.this.activity.previewController.cameraManager != null) {
                                                                        MainCameraActivity$134.this.activity.previewController.cameraManager.notifyPreviewSize();
                                                                    }
                                                                    // Stopping the loading view and hiding the overlay
                                                                    // end the cover put up at the start of the switch.
                                                                    MainCameraActivity$134.this.activity.loadingView.stop();
                                                                    MainCameraActivity$134.this.activity.cameraOverlay.setVisibility(View.GONE);
                                                                    // The zoom bar is repositioned only while settings
                                                                    // are closed.
                                                                    if (!MainCameraActivity$134.this.activity.isSettingsOpen()) {
                                                                        MainCameraActivity$134.this.activity.positionZoomSeek();
                                                                    }
                                                                    // The tilt-shift ring is hidden and re-shown after
                                                                    // 200 ms. previewController is checked again because the
                                                                    // activity may have changed by then.
                                                                    if (MainCameraActivity$134.this.activity.isRingMode() && MainCameraActivity$134.this.activity.previewController != null) {
                                                                        MainCameraActivity$134.this.activity.previewController.showFocusRing(false);
                                                                        MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                            public final void run() {
                                                                                if (MainCameraActivity$134.this.activity.previewController != null) {
                                                                                    MainCameraActivity$134.this.activity.previewController.showFocusRing(true);
                                                                                }
                                                                            }
                                                                        }, 200);
                                                                    }
                                                                    // The line-focus ring gets the same hide, 200 ms
                                                                    // re-show and previewController re-check as the ring
                                                                    // above.
                                                                    if (MainCameraActivity$134.this.activity.isLineMode() && MainCameraActivity$134.this.activity.previewController != null) {
                                                                        MainCameraActivity$134.this.activity.previewController.showLineFocusRing(false);
                                                                        MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                            public final void run() {
                                                                                if (MainCameraActivity$134.this.activity.previewController != null) {
                                                                                    MainCameraActivity$134.this.activity.previewController.showLineFocusRing(true);
                                                                                }
                                                                            }
                                                                        }, 200);
                                                                    }
                                                                    MainCameraActivity.setupZoomSeekBar(MainCameraActivity$134.this.activity);
                                                                    MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                        public final void run() {
                                                                            // Mode 5 restores either the effect panel's alpha
                                                                            // or its unfold button, depending on
                                                                            // optionsVisible.
                                                                            if (IndicatorState.getCurrentIndex() == 5) {
                                                                                if (!MainCameraActivity$134.this.activity.optionsVisible) {
                                                                                    MainCameraActivity$134.this.activity.findViewById(R.id.effect_panel_layout).setAlpha(1.0f);
                                                                                } else if (MainCameraActivity$134.this.activity.autoPanel != null) {
                                                                                    MainCameraActivity$134.this.activity.autoPanel.setVisibility(View.VISIBLE);
                                                                                }
                                                                            }
                                                                            // dismissPanels runs in every mode, 200 ms after the
                                                                            // rest of the cleanup and after the mode-5 restore.
                                                                            MainCameraActivity$134.this.activity.dismissPanels();
                                                                        }
                                                                    }, 200);
                                                                }
                                                            }, 1000L - elapsed);
                                                        }
                                                    });
                                                } else {
                                                    // Same cleanup as the delayed branch above, run
                                                    // without waiting because a second has already
                                                    // passed since lastRotateTime. A change made in one
                                                    // branch has to be made in the other too.
                                                    MainCameraActivity$134.this.activity.runOnUiThread(new Runnable() {
                                                        public final void run() {
                                                            if (MainCameraActivity$134.this.activity.previewController.cameraManager != null) {
                                                                MainCameraActivity$134.this.activity.previewController.cameraManager.notifyPreviewSize();
                                                            }
                                                            MainCameraActivity$134.this.activity.loadingView.stop();
                                                            MainCameraActivity$134.this.activity.cameraOverlay.setVisibility(View.GONE);
                                                            if (!MainCameraActivity$134.this.activity.isSettingsOpen()) {
                                                                MainCameraActivity$134.this.activity.positionZoomSeek();
                                                            }
                                                            if (MainCameraActivity$134.this.activity.isRingMode() && MainCameraActivity$134.this.activity.previewController != null) {
                                                                MainCameraActivity$134.this.activity.previewController.showFocusRing(false);
                                                                MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    public final void run() {
                                                                        if (MainCameraActivity$134.this.activity.previewController != null) {
                                                                            MainCameraActivity$134.this.activity.previewController.showFocusRing(true);
                                                                        }
                                                                    }
                                                                }, 200);
                                                            }
                                                            if (MainCameraActivity$134.this.activity.isLineMode() && MainCameraActivity$134.this.activity.previewController != null) {
                                                                MainCameraActivity$134.this.activity.previewController.showLineFocusRing(false);
                                                                MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                    public final void run() {
                                                                        if (MainCameraActivity$134.this.activity.previewController != null) {
                                                                            MainCameraActivity$134.this.activity.previewController.showLineFocusRing(true);
                                                                        }
                                                                    }
                                                                }, 200);
                                                            }
                                                            MainCameraActivity.setupZoomSeekBar(MainCameraActivity$134.this.activity);
                                                            MainCameraActivity$134.this.activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                                                public final void run() {
                                                                    if (IndicatorState.getCurrentIndex() == 5) {
                                                                        if (!MainCameraActivity$134.this.activity.optionsVisible) {
                                                                            MainCameraActivity$134.this.activity.findViewById(R.id.effect_panel_layout).setAlpha(1.0f);
                                                                        } else if (MainCameraActivity$134.this.activity.autoPanel != null) {
                                                                            MainCameraActivity$134.this.activity.autoPanel.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                    MainCameraActivity$134.this.activity.dismissPanels();
                                                                }
                                                            }, 200);
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        // These calls run now, in the same UI pass that registered
                                        // the five-frame wait above, not after that wait ends.
                                        MainCameraActivity.beginModeSwitch(MainCameraActivity$134.this.activity);
                                        MainCameraActivity$134.this.activity.setupExposureSeekBar();
                                        MainCameraActivity.updateIndicatorVisibility(MainCameraActivity$134.this.activity);
                                        MainCameraActivity$134.this.activity.hideLoading();
                                        MainCameraActivity.restoreExposure(MainCameraActivity$134.this.activity);
                                        // The layout is marked ready as the last step of this
                                        // pass, after loading is hidden and exposure restored.
                                        MainCameraActivity.setLayoutReady(MainCameraActivity$134.this.activity);
                                    }
                                });
                            }
                        });
                    }
                }, 500);
            }
        });
    }
}
