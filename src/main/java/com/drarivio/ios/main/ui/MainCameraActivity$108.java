/*
 * Click handler that advances the flash mode, applies it to the preview and updates flashButton2's
 * icon; it does nothing when the guard blocks or isAutoFocusEnabled is false. Video mode toggles
 * between off and torch without saving. While flashBusy is set it toggles the same pair and saves
 * its own flag. In all other cases it cycles off, auto, on and torch over the supported modes and
 * saves preference_flash.
 */
package com.drarivio.ios.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.util.ActivityGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MainCameraActivity$108 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$108(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.hideHint();
        mainActivity.resetIdleTimer();
        MainCameraActivity activity;
        if (!ActivityGuard.isBlocked(MyApplication.appContext)) {
            if (MainCameraActivity.isAutoFocusEnabled) {
                // Every branch below calls setFlashMode on cameraPreview, so this path needs it to
                // be non-null.
                CameraPreview cameraPreview = mainActivity.glController.cameraManager;
                List<String> flashOptions;
                int index;
                String newFlash;
                if (mainActivity.isVideoMode) {
                    // Any mode other than flash_off, e.g. flash_auto kept from photo mode, counts
                    // as on, so the tap turns it off.
                    if (mainActivity.flashMode.equals("flash_off")) {
                        mainActivity.flashMode = "flash_torch";
                        cameraPreview.setFlashMode("flash_torch");
                        mainActivity.flashButton2.setImageResource(2131165619);
                        return;
                    }
                    mainActivity.flashMode = "flash_off";
                    cameraPreview.setFlashMode("flash_off");
                    mainActivity.flashButton2.setImageResource(2131165618);
                    return;
                }
                // This pair uses its own icons and saves the torch state as a boolean, leaving
                // preference_flash untouched.
                if (mainActivity.flashBusy) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
                    if (mainActivity.flashMode.equals("flash_off")) {
                        mainActivity.flashMode = "flash_torch";
                        cameraPreview.setFlashMode("flash_torch");
                        mainActivity.flashButton2.setImageResource(2131165627);
                        editor.putBoolean("preference_open_torch_in_food", true);
                    } else {
                        mainActivity.flashMode = "flash_off";
                        cameraPreview.setFlashMode("flash_off");
                        mainActivity.flashButton2.setImageResource(2131165626);
                        editor.putBoolean("preference_open_torch_in_food", false);
                    }
                    editor.apply();
                    return;
                }
                flashOptions = new ArrayList();
                flashOptions.add("flash_off");
                flashOptions.add("flash_auto");
                flashOptions.add("flash_on");
                flashOptions.add("flash_torch");
                // indexOf gives -1 for a mode missing from the list, so the first step lands on
                // index 0, flash_off.
                index = flashOptions.indexOf(mainActivity.flashMode);
                newFlash = mainActivity.flashMode;
                // The walk tries at most four modes and wraps from torch to off; e.g. from
                // flash_auto with flash_on unsupported, it tries on and then stops at torch.
                for (int tries = 0; tries < flashOptions.size(); tries++) {
                    if (index != flashOptions.size() - 1) {
                        index++;
                    } else {
                        index = 0;
                    }
                    newFlash = (String) flashOptions.get(index);
                    if (mainActivity.glController.isFlashModeSupported(newFlash)) {
                        break;
                    }
                }
                // If no mode is supported, the loop ends on an unsupported one, this check fails,
                // and the camera, icon and flashMode stay as they were.
                if (mainActivity.glController.isFlashModeSupported(newFlash)) {
                    activity = mainActivity;
                    "main_click_".concat(String.valueOf(newFlash));
                    cameraPreview.setFlashMode(newFlash);
                    // Unboxing needs the icon map to hold an entry for each mode this walk can
                    // pick.
                    Map<String, Integer> sFlashIcons = MainCameraActivity.getFlashIconMap();
                    mainActivity.flashButton2.setImageResource(((Integer) sFlashIcons.get(newFlash)).intValue());
                    mainActivity.flashMode = newFlash;
                }
                PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putString("preference_flash", mainActivity.flashMode).apply();
            }
        }
    }
}
