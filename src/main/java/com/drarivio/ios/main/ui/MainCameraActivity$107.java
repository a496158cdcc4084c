package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.indicator.IndicatorState;

/**
 * Maps preview gestures: horizontal swipes pick timer choices, vertical moves change exposure.
 */
final class MainCameraActivity$107 implements CameraPreviewController.GestureListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$107(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onSwipeLeft() {
        mainActivity.dismissOverlays();
        mainActivity.resetIdleTimer();
        // Swipes are ignored during a pinch-zoom or countdown so that a gesture does not also
        // change the timer.
        if (!(CameraPreviewController.scaling || mainActivity.countdownActive)) {
            try {
                if (MainCameraActivity.canShoot) {
                    mainActivity.toggleTimerChoice(1);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onSwipeRight() {
        mainActivity.dismissOverlays();
        mainActivity.resetIdleTimer();
        if (!(CameraPreviewController.scaling || mainActivity.countdownActive)) {
            try {
                if (MainCameraActivity.canShoot) {
                    mainActivity.toggleTimerChoice(2);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onStepUp() {
        MainCameraActivity activity;
        // Increase is allowed only below indicator level 5 and decrease only above 0, which keeps
        // the level in 0..5.
        if (IndicatorState.getLevel() < 5 && !mainActivity.busy) {
            activity = mainActivity;
            // A step passes true and leaves exposureActive false; a fling passes false and sets it
            // true, so the two can be told apart later.
            activity.exposureActive = false;
            activity.onExposureChange();
            activity.exposureControl.increase(true);
        }
    }

    @Override
    public final void onFlingUp() {
        MainCameraActivity activity;
        if (IndicatorState.getLevel() < 5 && !mainActivity.busy) {
            activity = mainActivity;
            activity.exposureActive = true;
            activity.onExposureChange();
            activity.exposureControl.increase(false);
            activity = mainActivity;
        }
    }

    @Override
    public final void onStepDown() {
        MainCameraActivity activity;
        if (IndicatorState.getLevel() > 0 && !mainActivity.busy) {
            activity = mainActivity;
            activity.exposureActive = false;
            activity.onExposureChange();
            activity.exposureControl.decrease(true);
        }
    }

    @Override
    public final void onFlingDown() {
        MainCameraActivity activity;
        if (IndicatorState.getLevel() > 0 && !mainActivity.busy) {
            activity = mainActivity;
            activity.exposureActive = true;
            activity.onExposureChange();
            activity.exposureControl.decrease(false);
            activity = mainActivity;
        }
    }
}
