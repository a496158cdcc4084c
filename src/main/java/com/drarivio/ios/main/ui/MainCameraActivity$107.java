package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.indicator.IndicatorState;

/**
 * Maps preview gestures: swipes switch the camera, steps and flings move along the mode strip.
 */
final class MainCameraActivity$107 implements CameraPreviewController.GestureListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$107(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        mainActivity.hideHint();
        mainActivity.resetIdleTimer();
        // Swipes are ignored during a pinch-zoom or countdown so that a gesture does not also
        // switch the camera.
        if (!(CameraPreviewController.scaling || mainActivity.isCountdownActive())) {
            try {
                if (MainCameraActivity.isAutoFocusEnabled) {
                    MainCameraActivity.onCameraSwitch(mainActivity, 1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onSwipeRight() {
        mainActivity.hideHint();
        mainActivity.resetIdleTimer();
        if (!(CameraPreviewController.scaling || mainActivity.isCountdownActive())) {
            try {
                if (MainCameraActivity.isAutoFocusEnabled) {
                    MainCameraActivity.onCameraSwitch(mainActivity, 2);
                }
            } catch (Exception e) {
            }
        }
    }

    /** A video or clip is being recorded; the mode strip is hidden then, and so the swipe changes no mode. */
    private boolean isRecording() {
        return mainActivity.isRecordingVideo || MyApplication.timerEnabled;
    }

    @Override
    public final void onStepUp() {
        MainCameraActivity activity;
        // Next is allowed only below mode 5 and previous only above 0, which keeps the mode in
        // 0..5.
        if (IndicatorState.getCurrentIndex() < 5 && !mainActivity.inSettingsMode && !isRecording()) {
            activity = mainActivity;
            // A step scrolls animated and leaves isPhotoTaken false; a fling scrolls at once and
            // sets it true, as a tap on the mode strip does.
            activity.isPhotoTaken = false;
            activity.getBurstImages();
            activity.indicatorView.scrollToNext(true);
        }
    }

    @Override
    public final void onFlingUp() {
        MainCameraActivity activity;
        if (IndicatorState.getCurrentIndex() < 5 && !mainActivity.inSettingsMode && !isRecording()) {
            activity = mainActivity;
            activity.isPhotoTaken = true;
            activity.getBurstImages();
            activity.indicatorView.scrollToNext(false);
            activity = mainActivity;
        }
    }

    @Override
    public final void onStepDown() {
        MainCameraActivity activity;
        if (IndicatorState.getCurrentIndex() > 0 && !mainActivity.inSettingsMode && !isRecording()) {
            activity = mainActivity;
            activity.isPhotoTaken = false;
            activity.getBurstImages();
            activity.indicatorView.scrollToPrevious(true);
        }
    }

    @Override
    public final void onFlingDown() {
        MainCameraActivity activity;
        if (IndicatorState.getCurrentIndex() > 0 && !mainActivity.inSettingsMode && !isRecording()) {
            activity = mainActivity;
            activity.isPhotoTaken = true;
            activity.getBurstImages();
            activity.indicatorView.scrollToPrevious(false);
            activity = mainActivity;
        }
    }
}
