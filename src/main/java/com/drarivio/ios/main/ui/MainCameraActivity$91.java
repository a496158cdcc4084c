/*
 * Click handler for the "video_size_uhd" choice. It hides bottomControls, swaps six icons,
 * highlights exposureValueText, saves the size for the rear camera, clears isPanelOpen and then
 * calls access$33900.
 */
package com.drarivio.ios.main.ui;

import android.preference.PreferenceManager;
import android.view.View;

final class MainCameraActivity$91 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$91(MainCameraActivity mainActivity) {
        activity = mainActivity;
    }

    public final void onClick(View view) {
        activity.bottomControls.setVisibility(View.GONE);
        activity.flashButton.setImageResource(2131165905);
        activity.exposureIconView.setImageResource(2131165892);
        activity.focusIconView.setImageResource(2131165887);
        activity.fhdIcon.setImageResource(2131165885);
        activity.galleryIcon.setImageResource(2131165889);
        activity.closeIcon.setImageResource(2131165893);
        // -256 is opaque yellow as an ARGB int and -1 is white, so exposureValueText is the one
        // label shown as selected.
        activity.exposureValueText.setTextColor(-256);
        activity.fhdLabel.setTextColor(-1);
        activity.hdLabel.setTextColor(-1);
        activity.isoValueText.setTextColor(-1);
        activity.qualityText.setTextColor(-1);
        // Only the rear-camera keys are written here, with no glRender.frontCamera check; both
        // writes use apply, which does not wait for disk.
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean("change_rear_video_size", true).apply();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("rear_camera_video_size", "video_size_uhd").apply();
        activity.isPanelOpen = false;
        MainCameraActivity.access$33900(activity);
    }
}
