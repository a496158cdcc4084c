/*
 * Click handler for the white-balance tab, which uses shutterSoundOptionLayout as its open flag. A
 * click on an open tab closes it. Otherwise the tab shows effectRecyclerView, puts the saved white
 * balance in the hint, and closes the other tabs. In both cases the strip may scroll, and
 * access$12000 runs afterwards.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    final class MainCameraActivity$75 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$75(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            // This branch does not return, unlike the scene tab, so the scroll and access$12000
            // steps below run whether the tab opens or closes.
            if (this$0.shutterSoundOptionLayout.isSelected()) {
                this$0.deselectTab1();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
            } else {
                MainCameraActivity activity = this$0;
                this$0.shutterSoundOptionLayout.setSelected(true);
                this$0.tab1Icon.setImageResource(2131165910);
                this$0.autoPanel.setVisibility(View.GONE);
                this$0.effectRecyclerView.setVisibility(View.VISIBLE);
                this$0.hintView.setVisibility(View.VISIBLE);
                this$0.filterLabel.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
                this$0.hintText.setVisibility(View.INVISIBLE);
                // Defaults to auto when nothing has been picked yet.
                String whiteBalance = val$a.getString("preference_white_balance", "auto");
                this$0.hintText.setText(FormatUtils.capitalizeWords(whiteBalance));
                this$0.resetArEffectTab();
                this$0.resetEffectTab();
                this$0.deselectTab2();
                this$0.deselectTab3();
                this$0.deselectTab4();
                this$0.a(this$0.new WhiteBalanceOption((byte) 0));
            }

            // Scrolls filterScroll by this tab's width in pixels unless isScrollLocked is set. For
            // example, a 120-pixel tab shifts the strip by 120 pixels.
            if (!this$0.isScrollLocked) {
                this$0.filterScroll.smoothScrollBy(this$0.shutterSoundOptionLayout.getWidth(), 0);
            }
            MainCameraActivity.access$12000(this$0);
        }
    }
