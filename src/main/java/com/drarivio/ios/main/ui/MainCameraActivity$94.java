/*
 * Click handler for the "video_size_1_1" choice. It hides bottomControls, sets a fixed icon set
 * with its own fhdIcon image, highlights isoValueText, stores the size for the active camera,
 * clears isPanelOpen and calls access$33900.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class MainCameraActivity$94 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$94(MainCameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.bottomControls.setVisibility(View.GONE);
        activity.flashButton.setImageResource(2131165864);
        activity.exposureIconView.setImageResource(2131165891);
        activity.focusIconView.setImageResource(2131165887);
        activity.fhdIcon.setImageResource(2131165886);
        activity.galleryIcon.setImageResource(2131165889);
        activity.closeIcon.setImageResource(2131165893);
        activity.exposureValueText.setTextColor(-1);
        activity.fhdLabel.setTextColor(-1);
        activity.hdLabel.setTextColor(-1);
        // isoValueText alone gets -256, opaque yellow as an ARGB int; the other four texts get -1,
        // white.
        activity.isoValueText.setTextColor(-256);
        activity.qualityText.setTextColor(-1);
        // When glRender.frontCamera is true, the front keys get the flag and "video_size_1_1";
        // otherwise the rear keys do. The flag and the size go to the default preferences of two
        // different contexts.
        if(activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("front_camera_video_size" ,"video_size_1_1").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size" ,"video_size_1_1").apply();
        }

        // isPanelOpen is set false before access$33900 is called.
        activity.isPanelOpen = false;
        MainCameraActivity.access$33900(activity);
    }
}
