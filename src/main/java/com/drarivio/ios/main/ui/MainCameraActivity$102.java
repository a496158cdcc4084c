package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;
import com.drarivio.ios.main.util.ActivityGuard;

/**
 * Toggles the colour temperature slider from its button's selected state.
 */
final class MainCameraActivity$102 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$102(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!ActivityGuard.isBlocked(MyApplication.appContext)) {
            MainCameraActivity activity;
            if (mainActivity.colorTempButton.isSelected()) {
                mainActivity.hideColorTemp();
                return;
            }
            activity = mainActivity;
            activity = mainActivity;
            // Any other open panel is closed first, so only one panel is shown at a time.
            if (activity.isOtherPanelShown()) {
                activity.hideOtherPanel();
            }
            activity.colorTempButton.setSelected(true);
            activity.colorTempButton.setImageResource(2131166075);
            ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) activity.findViewById(R.id.view_color_temperature);
            colorTemperatureSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
