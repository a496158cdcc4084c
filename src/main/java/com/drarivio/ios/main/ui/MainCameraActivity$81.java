/*
 * Click handler that collapses the options bar. When optionsVisible is set, the top and bottom
 * panels slide up by the top panel's height over 200 ms, autoPanel is hidden, and the flag is
 * cleared.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

    final class MainCameraActivity$81 implements View.OnClickListener {
        final MainCameraActivity this$0;

        MainCameraActivity$81(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final void onClick(View view) {
            int barHeight = this$0.topPanel.getHeight();
            // translationYBy moves relative to the current offset, so this guard stops repeated
            // clicks from shifting the panels further. For example, a 150-pixel bar moves up 150
            // pixels only once.
            if (this$0.optionsVisible) {
                this$0.topPanel.animate().translationYBy((float) (-barHeight)).alpha(1.0f).setDuration(200).start();
                this$0.bottomPanel.animate().translationYBy((float) (-barHeight)).alpha(1.0f).setDuration(200).start();
                this$0.autoPanel.setVisibility(View.GONE);
                this$0.optionsVisible = false;
            }
        }
    }
