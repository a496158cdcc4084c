/*
 * Click handler that cycles the front flash setting through front_flash_off, front_flash_on,
 * front_led_on and back, keeping frontFlashMode, MyApplication.frontFlashEnabled, the button icon
 * and preference_front_flash in step. It acts only on a tap that is not a fast repeat, while
 * isAutoFocusEnabled is true and no capture runs, and it leaves settings mode first.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

import com.drarivio.ios.main.util.FastClickUtil;

final class MainCameraActivity$109 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$109(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        mainActivity.hideHint();
        mainActivity.resetIdleTimer();
        if (!FastClickUtil.isFastClick(MyApplication.appContext)) {
            if (MainCameraActivity.isAutoFocusEnabled && !MainCameraActivity.isCapturing) {
                if (mainActivity.inSettingsMode) {
                    mainActivity.exitSettingsMode();
                }
                // frontFlashEnabled is true only in front_flash_on; both other states clear it.
                if (mainActivity.frontFlashMode.equals("front_flash_off")) {
                    MyApplication.frontFlashEnabled = true;
                    mainActivity.frontFlashMode = "front_flash_on";
                    mainActivity.frontFlashButton.setImageResource(2131165619);
                    // apply makes the new value readable at once and writes it to disk in the
                    // background.
                    PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putString("preference_front_flash", "front_flash_on").apply();
                    MainCameraActivity activity = mainActivity;
                    return;
                }
                if (mainActivity.frontFlashMode.equals("front_flash_on")) {
                    MyApplication.frontFlashEnabled = false;
                    // Entering front_led_on shows the exposure controls, and leaving it hides the
                    // manual controls.
                    MainCameraActivity.showExposureControls(mainActivity);
                    mainActivity.frontFlashMode = "front_led_on";
                    mainActivity.frontFlashButton.setImageResource(2131165660);
                    PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putString("preference_front_flash", "front_led_on").apply();
                    return;
                }
                // A value outside the three matches no branch, so the tap changes nothing.
                if (mainActivity.frontFlashMode.equals("front_led_on")) {
                    MyApplication.frontFlashEnabled = false;
                    mainActivity.hideManualControls();
                    mainActivity.frontFlashMode = "front_flash_off";
                    mainActivity.frontFlashButton.setImageResource(2131165618);
                    PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putString("preference_front_flash", "front_flash_off").apply();
                }
            }
        }
    }
}
