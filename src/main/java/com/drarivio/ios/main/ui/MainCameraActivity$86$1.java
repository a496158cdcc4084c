/*
 * Restores mode-specific controls once a switch completes. It first applies saved flash and
 * exposure if a reset is pending. Then, for index 5, it lays out the view group; for other indices
 * it shows modeLabel and clicks timerButton when isTimerShown is set. For indices 0–3 on the front
 * camera, it puts the front flash button back in its clickable off state.
 */
package com.drarivio.ios.main.ui;

import android.view.View;
import android.widget.RelativeLayout;
import com.drarivio.ios.main.indicator.IndicatorState;

final class MainCameraActivity$86$1 implements Runnable {
    final MainCameraActivity$86 this$1;

    MainCameraActivity$86$1(final MainCameraActivity$86 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        // The flag is cleared before the saved flash and exposure are restored, so a request made
        // during it stays pending.
        if (this.this$1.activity.pendingReset) {
            this.this$1.activity.pendingReset = false;
            MainCameraActivity.applySavedFlashAndExposure(this.this$1.activity);
        }
        if (IndicatorState.getCurrentIndex() == 5) {
            ((RelativeLayout)this.this$1.activity.findViewById(2131231307)).setVisibility(View.VISIBLE);
            // optionsVisible picks the layout: false slides the view back to translationY 0 and
            // hides autoPanel, while true makes another view opaque and shows autoPanel.
            if (!this.this$1.activity.optionsVisible) {
                this.this$1.activity.findViewById(2131231546).animate().translationY(0.0f).setDuration(0L).start();
                this.this$1.activity.autoPanel.setVisibility(View.GONE);
            }
            else {
                this.this$1.activity.findViewById(2131231166).animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.activity.autoPanel.setVisibility(View.VISIBLE);
            }
            if (this.this$1.activity.modeLabel != null) {
                this.this$1.activity.modeLabel.setVisibility(View.GONE);
            }
        }
        else {
            if (this.this$1.activity.modeLabel != null) {
                this.this$1.activity.modeLabel.setVisibility(View.VISIBLE);
            }
            if (this.this$1.activity.isTimerShown && this.this$1.activity.timerButton != null) {
                this.this$1.activity.timerButton.performClick();
            }
        }
        // For example, index 2 with frontCamera true re-enables the button and stores
        // "front_flash_off", while index 4 or 5 leaves the button as it was.
        if (IndicatorState.getCurrentIndex() != 4 && IndicatorState.getCurrentIndex() != 5 && this.this$1.activity.glRender.frontCamera) {
            this.this$1.activity.frontFlashButton.setClickable(true);
            this.this$1.activity.frontFlashButton.setImageResource(2131165618);
            this.this$1.activity.frontFlashMode = "front_flash_off";
        }
    }
}
