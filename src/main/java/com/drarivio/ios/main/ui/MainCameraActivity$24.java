/*
 * Click handler that switches between two modes kept in exposureModeAuto and exposureModeManual,
 * swapping the flip icon and setting the camera zoom to 15 or back to 0.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.preview.CameraPreview;

final class MainCameraActivity$24
        implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$24(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public void onClick(View paramView) {
        // Clicks are ignored until layoutReady is set.
        if (mainActivity.layoutReady) {
            // If both flags are false neither branch runs and the click changes nothing.
            if (mainActivity.exposureModeAuto) {
                mainActivity.exposureModeAuto = false;
                mainActivity.exposureModeManual = true;
                mainActivity.flipIconView.setImageResource(2131165630);
                CameraPreview cameraPreview = mainActivity.glController.cameraManager;
                // With no camera the flags and icon still switch; only the zoom call is skipped.
                if (cameraPreview != null) {
                    cameraPreview.setZoom(15);
                }
            } else if (mainActivity.exposureModeManual) {
                mainActivity.exposureModeAuto = true;
                mainActivity.exposureModeManual = false;
                mainActivity.flipIconView.setImageResource(2131165628);
                CameraPreview cameraPreview = mainActivity.glController.cameraManager;
                if (cameraPreview != null)
                    cameraPreview.setZoom(0);
            }
        }
    }
}
