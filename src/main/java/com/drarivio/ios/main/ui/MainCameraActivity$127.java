/*
 * Click handler for the exposure-lock button. A click while the button is unselected marks it
 * selected, hides the zoom bar and two exposure icons, toggles auto-exposure lock and shows a
 * toast. A click while it is already selected opens the manual controls instead.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.view.View;

final class MainCameraActivity$127 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$127(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!this.activity.beautyButton4.isSelected()) {
            MainCameraActivity activity = this.activity;
            activity.beautyButton4.setImageResource(R.drawable.icamera_lock_selected);
            activity.beautyButton4.setSelected(true);
            // Both branches hide the same three views. Only the rear-camera branch first hides the
            // exposure controls, and only when their delayed hide is pending.
            if (activity.glRender.frontCamera) {
                activity.zoomSeekBar.setVisibility(View.INVISIBLE);
                activity.beautyIcon.setVisibility(View.INVISIBLE);
                activity.exposureHighIcon.setVisibility(View.INVISIBLE);
            } else {
                if (activity.isExposureHideScheduled()) {
                    activity.hideExposureControls();
                }
                activity.zoomSeekBar.setVisibility(View.INVISIBLE);
                activity.beautyIcon.setVisibility(View.INVISIBLE);
                activity.exposureHighIcon.setVisibility(View.INVISIBLE);
            }
            activity.glController.toggleAeLock();
            activity.showMessage(activity.getResources().getString(R.string.camera_toast_ae_lock));
            // The return keeps showManualControls for clicks that arrive while the button is
            // already selected.
            return;
        }
        this.activity.showManualControls();
    }
}
