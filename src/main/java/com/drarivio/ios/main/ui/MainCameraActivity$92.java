/*
 * Click handler for the "video_size_fhd" choice. It hides bottomControls, sets a fixed set of
 * icons, highlights fhdLabel, and saves the size for whichever camera glRender reports as active.
 * It then clears isPanelOpen and calls access$33900.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class MainCameraActivity$92 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$92(MainCameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.bottomControls.setVisibility(View.GONE);
        activity.flashButton.setImageResource(2131165880);
        activity.exposureIconView.setImageResource(2131165891);
        activity.focusIconView.setImageResource(2131165888);
        activity.fhdIcon.setImageResource(2131165885);
        activity.galleryIcon.setImageResource(2131165889);
        activity.closeIcon.setImageResource(2131165893);
        activity.exposureValueText.setTextColor(-1);
        // fhdLabel alone gets -256, opaque yellow as an ARGB int; the other four texts get -1,
        // white.
        activity.fhdLabel.setTextColor(-256);
        activity.hdLabel.setTextColor(-1);
        activity.isoValueText.setTextColor(-1);
        activity.qualityText.setTextColor(-1);
        // frontCamera picks the key pair. When true, it writes change_front_video_size and
        // front_camera_video_size; otherwise it writes the rear pair. The flag goes to the default
        // preferences of MyApplication.getContext() and the size to those of the activity.
        if(activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("front_camera_video_size", "video_size_fhd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_fhd").apply();
        }

        // isPanelOpen is cleared before access$33900 is called.
        activity.isPanelOpen = false;
        MainCameraActivity.access$33900(activity);
    }
}
