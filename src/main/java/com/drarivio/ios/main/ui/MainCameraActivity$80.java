/*
 * Click handler that toggles the focus tab, using hdrOptionLayout's selected state as its open
 * flag. A second click closes the tab and hides the hint. A first click shows exposureRecycler in
 * place of autoPanel, fills the hint with the saved focus mode without its prefix, and closes the
 * other tabs.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    final class MainCameraActivity$80 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$80(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            if (this$0.hdrOptionLayout.isSelected()) {
                this$0.deselectTab4();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;
            this$0.hdrOptionLayout.setSelected(true);
            this$0.straightenButton.setImageResource(2131165624);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.exposureRecycler.setVisibility(View.VISIBLE);
            this$0.hintView.setVisibility(View.VISIBLE);
            this$0.filterLabel2.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
            this$0.hintText.setVisibility(View.INVISIBLE);
            // The default focus_mode_auto has 15 characters, so substring(11) leaves auto. Any
            // saved value must also be at least 11 characters long, or substring throws.
            String focus = val$a.getString("preference_focus_mode", "focus_mode_auto");
            this$0.hintText.setText(FormatUtils.capitalizeWords(focus.substring(11, focus.length())));
            // Five calls close the other tabs, leaving deselectTab4 out because it closes this
            // one.
            this$0.resetArEffectTab();
            this$0.resetEffectTab();
            this$0.deselectTab2();
            this$0.deselectTab1();
            this$0.deselectTab3();
            this$0.a(this$0.new FocusOption((byte) 0));
        }
    }
