package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    /**
     * Toggles the color panel; opening it deselects the other settings and shows the saved color.
     */
    final class MainCameraActivity$76 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$76(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            if (this$0.colorButton.isSelected()) {
                this$0.deselectColor();
                this$0.modeHint.setVisibility(View.INVISIBLE);
                this$0.optionsPanel.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;
            this$0.colorButton.setSelected(true);
            this$0.colorIcon.setImageResource(2131165541);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.colorList.setVisibility(View.VISIBLE);
            this$0.optionsPanel.setVisibility(View.VISIBLE);
            this$0.colorLabel.setTextColor(this$0.getResources().getColor(R.dimen._292sdp));
            this$0.modeHint.setVisibility(View.INVISIBLE);
            // Saved "none" is shown as "Standard", matching the color picker callback.
            String color = val$a.getString("preference_color", "none");
            if (color.equals("none")) {
                color = "standard";
            }
            this$0.modeHint.setText(FormatUtils.capitalizeWords(color));
            // Other settings close so their lists do not overlap this one.
            this$0.deselectIso();
            this$0.deselectScene();
            this$0.deselectWhiteBalance();
            this$0.deselectBrightness();
            this$0.deselectFocus();
            this$0.a(this$0.new ColorOption((byte) 0));
        }
    }
