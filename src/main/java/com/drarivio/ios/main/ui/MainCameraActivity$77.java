/*
 * Click handler that toggles the ISO tab, using flashPanel's selected state as its open flag. A
 * first click shows flashRecycler in place of autoPanel, puts the saved ISO in the hint, and
 * closes the other tabs. A second click closes the tab and hides the hint.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    final class MainCameraActivity$77 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$77(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            // Closing this tab goes through resetArEffectTab, the same call the other tabs make to
            // close it.
            if (this$0.flashPanel.isSelected()) {
                this$0.resetArEffectTab();
                this$0.hintText.setVisibility(View.INVISIBLE);
                this$0.hintView.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;
            this$0.flashPanel.setSelected(true);
            this$0.flashModeButton.setImageResource(2131165657);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.flashRecycler.setVisibility(View.VISIBLE);
            this$0.hintView.setVisibility(View.VISIBLE);
            this$0.effectLabel.setTextColor(this$0.getResources().getColor(R.color.camera_text_selected));
            this$0.hintText.setVisibility(View.INVISIBLE);
            // Defaults to auto when no ISO has been saved.
            String iso = val$a.getString("preference_iso", "auto");
            this$0.hintText.setText(FormatUtils.capitalizeWords(iso));
            // Five calls close the other tabs. resetArEffectTab is absent here because it is the
            // call that closes this tab.
            this$0.resetEffectTab();
            this$0.deselectTab2();
            this$0.deselectTab1();
            this$0.deselectTab3();
            this$0.deselectTab4();
            this$0.a(this$0.new IsoOption((byte) 0));
        }
    }
