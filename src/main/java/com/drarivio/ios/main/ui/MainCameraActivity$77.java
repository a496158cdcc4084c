package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;
import com.intuit.sdp.R;

    /**
     * Toggles the ISO panel; opening it shows the saved ISO and deselects the other settings.
     */
    final class MainCameraActivity$77 implements View.OnClickListener {
        final MainCameraActivity this$0;
        final SharedPreferences val$a;

        MainCameraActivity$77(MainCameraActivity activity, SharedPreferences sharedPreferences) {
            this$0 = activity;
            val$a = sharedPreferences;
        }

        public final void onClick(View view) {
            if (this$0.isoButton.isSelected()) {
                this$0.deselectIso();
                this$0.modeHint.setVisibility(View.INVISIBLE);
                this$0.optionsPanel.setVisibility(View.INVISIBLE);
                return;
            }
            MainCameraActivity activity = this$0;
            this$0.isoButton.setSelected(true);
            this$0.isoIcon.setImageResource(2131165657);
            this$0.autoPanel.setVisibility(View.GONE);
            this$0.isoList.setVisibility(View.VISIBLE);
            this$0.optionsPanel.setVisibility(View.VISIBLE);
            this$0.isoLabel.setTextColor(this$0.getResources().getColor(R.dimen._292sdp));
            this$0.modeHint.setVisibility(View.INVISIBLE);
            // Missing preference shows "Auto".
            String iso = val$a.getString("preference_iso", "auto");
            this$0.modeHint.setText(FormatUtils.capitalizeWords(iso));
            // Only one setting panel stays selected at a time.
            this$0.deselectScene();
            this$0.deselectColor();
            this$0.deselectWhiteBalance();
            this$0.deselectBrightness();
            this$0.deselectFocus();
            this$0.a(this$0.new IsoOption((byte) 0));
        }
    }
