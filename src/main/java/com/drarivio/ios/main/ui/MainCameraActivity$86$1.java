package com.drarivio.ios.main.ui;

import android.view.View;
import android.widget.RelativeLayout;
import com.drarivio.ios.main.indicator.IndicatorState;

/**
 * Runs after a switch to restore the controls that fit the resulting mode.
 */
final class MainCameraActivity$86$1 implements Runnable {
    final MainCameraActivity$86 this$1;

    MainCameraActivity$86$1(final MainCameraActivity$86 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        // The flag is cleared before refreshPreview so that a refresh requested during it stays
        // pending.
        if (this.this$1.this$0.refreshPending) {
            this.this$1.this$0.refreshPending = false;
            this.this$1.this$0.refreshPreview();
        }
        if (IndicatorState.getMode() == 5) {
            ((RelativeLayout)this.this$1.this$0.findViewById(2131231307)).setVisibility(View.VISIBLE);
            if (!this.this$1.this$0.overlayBarShown) {
                this.this$1.this$0.bottomBar.animate().translationY(0.0f).setDuration(0L).start();
                this.this$1.this$0.overlayHint.setVisibility(View.GONE);
            }
            else {
                this.this$1.this$0.overlayBar.animate().alpha(1.0f).setDuration(0L).start();
                this.this$1.this$0.overlayHint.setVisibility(View.VISIBLE);
            }
            if (this.this$1.this$0.modeLabel != null) {
                this.this$1.this$0.modeLabel.setVisibility(View.GONE);
            }
        }
        else {
            if (this.this$1.this$0.modeLabel != null) {
                this.this$1.this$0.modeLabel.setVisibility(View.VISIBLE);
            }
            // The timer click is replayed only outside mode 5 and only when the timer button
            // exists.
            if (this.this$1.this$0.restoreTimerClick && this.this$1.this$0.timerButton != null) {
                this.this$1.this$0.timerButton.performClick();
            }
        }
        // Front camera in modes 0–3 resets flash to "front_flash_off" and makes the flash button
        // clickable.
        if (IndicatorState.getMode() != 4 && IndicatorState.getMode() != 5 && this.this$1.this$0.cameraHelper.frontFacing) {
            this.this$1.this$0.flashButton.setClickable(true);
            this.this$1.this$0.flashButton.setImageResource(2131165618);
            this.this$1.this$0.flashMode = "front_flash_off";
        }
    }
}
