package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.FastClickUtil;

/**
 * Switch button: while the countdown is active at indicator level 1 it cancels the countdown,
 * otherwise it switches the camera.
 */
final class MainCameraActivity$105 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$105(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.hideHint();
        mainActivity.resetIdleTimer();
        // The click is debounced per button, so rapid repeat taps are ignored.
        if (!FastClickUtil.isFastClick(mainActivity.flashToggleButton)) {
            if (mainActivity.isCountdownActive() && IndicatorState.getCurrentIndex() == 1) {
                mainActivity.cancelCountdown();
                return;
            }
            mainActivity.flashToggleButton.setImageResource(2131166193);
            // Exceptions from the camera switch are swallowed so a tap cannot crash the activity.
            try {
                if (MainCameraActivity.isAutoFocusEnabled) {
                    MainCameraActivity.onCameraSwitch(mainActivity, 0);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
