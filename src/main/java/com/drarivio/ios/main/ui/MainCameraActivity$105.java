package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.FastClickUtil;

/**
 * Switch button: while the countdown is active at indicator level 1 it cancels the countdown,
 * otherwise it picks timer choice 0.
 */
final class MainCameraActivity$105 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$105(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.dismissOverlays();
        mainActivity.resetIdleTimer();
        // The click is debounced per view id, so rapid repeat taps are ignored.
        if (!FastClickUtil.isFastClick(R.id.switch_button)) {
            if (mainActivity.countdownActive && IndicatorState.getLevel() == 1) {
                mainActivity.cancelCountdown();
                return;
            }
            mainActivity.switchButton.setImageResource(2131166193);
            // Exceptions from the timer toggle are swallowed so a tap cannot crash the activity.
            try {
                if (MainCameraActivity.canShoot) {
                    mainActivity.toggleTimerChoice(0);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
