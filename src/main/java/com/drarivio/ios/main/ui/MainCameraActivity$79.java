/*
 * Click handler that toggles the brightness tab. Opening it shows bubbleSeekBar and
 * colorOptionLayout, writes the seek bar's current value into the hint, and closes the other tabs.
 * Whether the tab opens or closes, the strip scrolls unless isBrightnessScrollLocked is set, and
 * access$13300 runs.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.intuit.sdp.R;

    final class MainCameraActivity$79 implements View.OnClickListener {
        final MainCameraActivity this$0;

        MainCameraActivity$79(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final void onClick(View view) {
            // There is no early return, so the scroll and access$13300 below run on both open and
            // close.
            if (this$0.exposurePanel.isSelected()) {
                this$0.deselectTab3();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
            } else {
                MainCameraActivity activity = this$0;
                this$0.exposurePanel.setSelected(true);
                this$0.exposureButton.setImageResource(2131165595);
                this$0.autoPanel.setVisibility(View.GONE);
                this$0.bubbleSeekBar.setVisibility(View.VISIBLE);
                this$0.hintView.setVisibility(View.VISIBLE);
                // This tab reveals two views, the seek bar and colorOptionLayout, where the list
                // tabs each reveal one recycler.
                this$0.colorOptionLayout.setVisibility(View.VISIBLE);
                this$0.nightLabel.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
                this$0.hintText.setVisibility(View.INVISIBLE);
                // String.valueOf on the float turns zero into 0.0, which is shortened to 0. Any
                // other value keeps its decimals, so 1.5 stays 1.5 and 2.0 stays 2.0.
                String brightnessProgressText = String.valueOf(this$0.bubbleSeekBar.getProgressFloat());
                if (brightnessProgressText.equals("0.0")) {
                    brightnessProgressText = "0";
                }
                this$0.hintText.setText(brightnessProgressText);
                this$0.resetArEffectTab();
                this$0.resetEffectTab();
                this$0.deselectTab2();
                this$0.deselectTab1();
                this$0.deselectTab4();
                this$0.a(this$0.new BrightnessOption((byte) 0));
            }
            // Scrolls the strip by exposurePanel's width, unless brightness scrolling is locked.
            if (!this$0.isBrightnessScrollLocked) {
                this$0.filterScroll.smoothScrollBy(this$0.exposurePanel.getWidth(), 0);
            }
            MainCameraActivity.access$13300(this$0);
        }
    }
