/*
 * Click handler for the "video_size_vga" choice. It hides bottomControls, sets a fixed icon set
 * with its own flashButton and closeIcon images, highlights qualityText, stores the size for the
 * active camera, clears isPanelOpen and calls access$33900.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class MainCameraActivity$95 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$95(MainCameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.bottomControls.setVisibility(View.GONE);
        activity.flashButton.setImageResource(2131165906);
        activity.exposureIconView.setImageResource(2131165891);
        activity.focusIconView.setImageResource(2131165887);
        activity.fhdIcon.setImageResource(2131165885);
        activity.galleryIcon.setImageResource(2131165889);
        activity.closeIcon.setImageResource(2131165894);
        activity.exposureValueText.setTextColor(-1);
        activity.fhdLabel.setTextColor(-1);
        activity.hdLabel.setTextColor(-1);
        activity.isoValueText.setTextColor(-1);
        // qualityText alone gets -256, opaque yellow as an ARGB int; exposureValueText, fhdLabel,
        // hdLabel and isoValueText get -1, white.
        activity.qualityText.setTextColor(-256);
        // frontCamera selects the front or the rear key pair. Either way the change flag is set
        // true and the size saved with apply, without waiting for the write.
        if(activity.glRender.frontCamera) {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_front_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("front_camera_video_size", "video_size_vga").apply();
        } else {
            PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_vga").apply();
        }

        // The panel flag is reset before access$33900 runs.
        activity.isPanelOpen = false;
        MainCameraActivity.access$33900(activity);
    }
}
