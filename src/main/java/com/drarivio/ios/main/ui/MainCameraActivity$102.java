/*
 * Click handler that toggles the colour temperature bar, using switchCameraButton's selected state
 * as the open flag. Nothing happens when the guard blocks. When the button is selected, the tap
 * closes the bar through hideColorTemp. Otherwise it first calls resetPanelState if
 * exposureButton2 is selected, then selects switchCameraButton, swaps its icon and shows the bar.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.view.View;

import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;
import com.drarivio.ios.main.util.ActivityGuard;

final class MainCameraActivity$102 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$102(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!ActivityGuard.isBlocked(MyApplication.appContext)) {
            MainCameraActivity activity;
            if (mainActivity.switchCameraButton.isSelected()) {
                mainActivity.hideColorTemp();
                return;
            }
            activity = mainActivity;
            activity = mainActivity;
            if (activity.exposureButton2.isSelected()) {
                activity.resetPanelState();
            }
            activity.switchCameraButton.setSelected(true);
            activity.switchCameraButton.setImageResource(2131166075);
            ColorTemperatureSeekBar colorTemperatureSeekBar = (ColorTemperatureSeekBar) activity.findViewById(R.id.color_temperature_layout);
            colorTemperatureSeekBar.setVisibility(View.VISIBLE);
        }
    }
}
