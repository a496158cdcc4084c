/*
 * Second click handler with the same collapse behavior. While optionsVisible is set, both panels
 * slide up by the top panel's height over 200 ms, and autoPanel is hidden.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

    final class MainCameraActivity$82 implements View.OnClickListener {
        final MainCameraActivity this$0;

        MainCameraActivity$82(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final void onClick(View view) {
            int height = this$0.topPanel.getHeight();
            // Clearing optionsVisible afterwards makes later clicks no-ops. Without that, each
            // click would add another relative upward shift.
            if (this$0.optionsVisible) {
                this$0.topPanel.animate().translationYBy((float) (-height)).alpha(1.0f).setDuration(200).start();
                this$0.bottomPanel.animate().translationYBy((float) (-height)).alpha(1.0f).setDuration(200).start();
                this$0.autoPanel.setVisibility(View.GONE);
                this$0.optionsVisible = false;
            }
        }
    }
