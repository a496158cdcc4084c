/*
 * Click handler for the "video_size_hd" choice. It hides bottomControls, sets its own icon set
 * (galleryIcon differs from the other size choices), highlights hdLabel, stores the size for the
 * active camera, clears isPanelOpen and calls access$33900.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class MainCameraActivity$93 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$93(MainCameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.bottomControls.setVisibility(View.GONE);
        activity.flashButton.setImageResource(2131165884);
        activity.exposureIconView.setImageResource(2131165891);
        activity.focusIconView.setImageResource(2131165887);
        activity.fhdIcon.setImageResource(2131165885);
        activity.galleryIcon.setImageResource(2131165890);
        activity.closeIcon.setImageResource(2131165893);
        activity.exposureValueText.setTextColor(-1);
        activity.fhdLabel.setTextColor(-1);
        // hdLabel alone gets -256, opaque yellow as an ARGB int; exposureValueText, fhdLabel,
        // isoValueText and qualityText get -1, white.
        activity.hdLabel.setTextColor(-256);
        activity.isoValueText.setTextColor(-1);
        activity.qualityText.setTextColor(-1);
        // glRender.frontCamera decides between the front and rear keys. In both branches the
        // change flag is set to true and the size string is written, each with apply.
        if(activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("front_camera_video_size", "video_size_hd").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_hd").apply();
        }

        // The panel flag is reset before access$33900 runs.
        activity.isPanelOpen = false;
        MainCameraActivity.access$33900(activity);
    }
}
