/*
 * Runnable posted from MainCameraActivity$84$2 that finishes a mode change. It first handles a
 * pending reset. When IndicatorState is at index 5, it shows the auto controls and hides
 * overlayView. At any other index it shows overlayView and may replay a timer click.
 */
package com.drarivio.ios.main.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.drarivio.ios.main.indicator.IndicatorState;

    final class MainCameraActivity$84$2$1 implements Runnable {
        final MainCameraActivity$84$2 this$2;
        MainCameraActivity$84$2$1(MainCameraActivity$84$2 this$2) {
            this.this$2 = this$2;
        }

        public final void run() {
            // pendingReset is cleared before cancelDownloads, so each reset request cancels
            // downloads once.
            if (this.this$2.this$1.this$0.pendingReset) {
                this.this$2.this$1.this$0.pendingReset = false;
                this.this$2.this$1.this$0.cancelDownloads();
            }
            // In index 5, both overlay branches return, so the timer replay at the end never runs.
            if (IndicatorState.getCurrentIndex() == 5) {
                ((RelativeLayout) this.this$2.this$1.this$0.findViewById(2131231307)).setVisibility(View.VISIBLE);
                // optionsVisible decides which panel is restored. With options open, one view gets
                // full opacity through a zero-length animation and autoPanel is shown. Otherwise
                // another view snaps back to translation zero and autoPanel is hidden.
                if (this.this$2.this$1.this$0.optionsVisible) {
                    this.this$2.this$1.this$0.findViewById(2131231166).animate().alpha(1.0f).setDuration(0).start();
                    this.this$2.this$1.this$0.autoPanel.setVisibility(View.VISIBLE);
                } else {
                    this.this$2.this$1.this$0.findViewById(2131231546).animate().translationY(0.0f).setDuration(0).start();
                    this.this$2.this$1.this$0.autoPanel.setVisibility(View.GONE);
                }
                if (this.this$2.this$1.this$0.overlayView != null) {
                    this.this$2.this$1.this$0.overlayView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            if (this.this$2.this$1.this$0.overlayView != null) {
                this.this$2.this$1.this$0.overlayView.setVisibility(View.VISIBLE);
            }
            // The timer click is replayed only outside state 5 and when its button exists.
            if (this.this$2.this$1.this$0.isTimerShown && this.this$2.this$1.this$0.timerButton != null) {
                this.this$2.this$1.this$0.timerButton.performClick();
            }
        }
    }
