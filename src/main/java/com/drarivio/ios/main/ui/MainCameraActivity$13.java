/*
 * Click handler that steps a three-position zoom setting, and only once layoutReady is set. Three
 * activity booleans hold the state and advance from auto to manual to touch and back to auto. Each
 * step swaps the level icon and sets the preview zoom to 15, 30 or 0. Exactly one flag is expected
 * to be true; if none is, a click changes nothing.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.melbetor.camera.ios.icamera.R;

import com.drarivio.ios.main.preview.CameraPreview;

final class MainCameraActivity$13 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$13(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity.layoutReady) {
            CameraPreview cameraPreview;
            // Example: with focusModeAuto true, one click moves to manual, shows the middle icon
            // and sets zoom 15. A second click sets zoom 30 with the full icon, and a third
            // returns to zoom 0.
            if (this.activity.focusModeAuto) {
                this.activity.focusModeAuto = false;
                this.activity.focusModeManual = true;
                this.activity.focusModeTouch = false;
                this.activity.levelIcon.setImageResource(R.drawable.icamera_zoom_button_middle);
                cameraPreview = this.activity.previewController.cameraManager;
                // The flags and the icon change even when no camera preview exists; only the zoom
                // call is skipped.
                if (cameraPreview != null) {
                    cameraPreview.setZoom(15);
                }
            } else if (this.activity.focusModeManual) {
                this.activity.focusModeAuto = false;
                this.activity.focusModeManual = false;
                this.activity.focusModeTouch = true;
                this.activity.levelIcon.setImageResource(R.drawable.icamera_zoom_button_full);
                cameraPreview = this.activity.previewController.cameraManager;
                if (cameraPreview != null) {
                    cameraPreview.setZoom(30);
                }
            } else if (this.activity.focusModeTouch) {
                this.activity.focusModeAuto = true;
                this.activity.focusModeManual = false;
                this.activity.focusModeTouch = false;
                this.activity.levelIcon.setImageResource(R.drawable.icamera_zoom_button_off);
                cameraPreview = this.activity.previewController.cameraManager;
                if (cameraPreview != null) {
                    cameraPreview.setZoom(0);
                }
            }
        }
    }
}
