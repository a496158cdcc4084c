/*
 * Turns the colour temperature slider position into a white balance value for the renderer and,
 * unless the activity is busy, saves the raw position.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarivio.ios.main.ui.module.ColorTemperatureSeekBar;

final class MainCameraActivity$34
        implements ColorTemperatureSeekBar.ColorTemperatureListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$34(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onTemperatureChanged(int paramInt) {
        float f;
        // Both slopes give 0 at position 50; position 0 gives 3 * -50 / 500 = -0.3, position 100
        // gives 3 * 50 / 250 = 0.6.
        if (paramInt < 50) {
            f = 3.0F * (paramInt - 50) / 500.0F;
        } else {
            f = 3.0F * (paramInt - 50) / 250.0F;
        }
        mainActivity.glRender.setWhiteBalanceTemperature(f);
        // While isBusy is set the change is applied but not saved.
        if (!mainActivity.isBusy) {
            SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
            localEditor.putInt("preference_color_temperature_value", paramInt);
            localEditor.apply();
        }
    }
}
