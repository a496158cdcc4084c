package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.view.View;

/**
 * Toggles AE lock. The selected state of toggleButton records whether the lock is on.
 */
final class MainCameraActivity$127 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$127(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Not selected means the lock is off, so this branch turns it on. Otherwise the options
        // are hidden instead.
        if (!this.activity.toggleButton.isSelected()) {
            MainCameraActivity activity = this.activity;
            activity.toggleButton.setImageResource(R.drawable.icamera_lock_selected);
            activity.toggleButton.setSelected(true);
            if (activity.glRender.frontCamera) {
                activity.panelOne.setVisibility(View.INVISIBLE);
                activity.panelTwo.setVisibility(View.INVISIBLE);
                activity.panelThree.setVisibility(View.INVISIBLE);
            } else {
                // Only the rear-camera branch closes an open panel first. Both branches then hide
                // all three panels.
                if (activity.isPanelVisible()) {
                    activity.hidePanel();
                }
                activity.panelOne.setVisibility(View.INVISIBLE);
                activity.panelTwo.setVisibility(View.INVISIBLE);
                activity.panelThree.setVisibility(View.INVISIBLE);
            }
            // Lock is toggled after the UI has switched to its locked look, then the user is told.
            activity.previewController.toggleAeLock();
            activity.showMessage(activity.getResources().getString(R.string.camera_toast_ae_lock));
            return;
        }
        this.activity.hideOptions();
    }
}
