/*
 * Click handler that toggles the scene tab. A click on an open tab closes it and hides the hint. A
 * first click selects the tab, shows filterList2 in place of autoPanel, fills the hint with the
 * saved scene, and closes the other tabs.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    final class MainCameraActivity$74 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$74(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            // filterTab's selected state marks the tab as open. Closing goes through
            // resetEffectTab, the same call the other tabs make to close this one.
            if (this$0.filterTab.isSelected()) {
                this$0.resetEffectTab();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;

            this$0.filterTab.setSelected(true);
            this$0.filterTabIcon.setImageResource(2131165785);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.filterList2.setVisibility(View.VISIBLE);
            this$0.hintView.setVisibility(View.VISIBLE);
            this$0.modeLabel.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
            this$0.hintText.setVisibility(View.INVISIBLE);
            // Falls back to auto when no scene has been saved yet.
            String scene = val$a.getString("preference_scene", "auto");
            this$0.hintText.setText(FormatUtils.capitalizeWords(scene));
            // Five calls close the other tabs, so only this tab's panel stays open.
            this$0.resetArEffectTab();
            this$0.deselectTab2();
            this$0.deselectTab1();
            this$0.deselectTab3();
            this$0.deselectTab4();
            this$0.a(this$0.new SceneOption((byte) 0));
        }
    }
