/*
 * Click handler that toggles the color tab, using gridPanel's selected state as its open flag. A
 * second click closes the tab and hides the hint. A first click shows gridRecycler in place of
 * autoPanel, puts the saved color in the hint, and closes the other tabs.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    final class MainCameraActivity$76 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$76(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            if (this$0.gridPanel.isSelected()) {
                this$0.deselectTab2();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;
            this$0.gridPanel.setSelected(true);
            this$0.gridButton.setImageResource(2131165541);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.gridRecycler.setVisibility(View.VISIBLE);
            this$0.hintView.setVisibility(View.VISIBLE);
            this$0.portraitLabel.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
            this$0.hintText.setVisibility(View.INVISIBLE);
            // With nothing saved the default is none. Like the color list handler, none is shown
            // as standard.
            String color = val$a.getString("preference_color", "none");
            if (color.equals("none")) {
                color = "standard";
            }
            this$0.hintText.setText(FormatUtils.capitalizeWords(color));
            // Five calls close the other tabs so that only gridRecycler's tab stays open.
            this$0.resetArEffectTab();
            this$0.resetEffectTab();
            this$0.deselectTab1();
            this$0.deselectTab3();
            this$0.deselectTab4();
            this$0.a(this$0.new ColorOption((byte) 0));
        }
    }
