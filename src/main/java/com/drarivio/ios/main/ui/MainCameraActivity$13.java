package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.preview.CameraPreview;

/**
 * Cycles zoom off → mid (preset 15) → full (preset 30) → off (preset 0). Clicks are ignored until
 * layoutReady.
 */
final class MainCameraActivity$13 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$13(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (MainCameraActivity.layoutReady) {
            CameraPreview cameraPreview;
            // Exactly one of the three flags is expected to be true. If none is, the click does
            // nothing.
            if (this.activity.zoomOff) {
                this.activity.zoomOff = false;
                this.activity.zoomMid = true;
                this.activity.zoomFull = false;
                this.activity.zoomButton.setImageResource(R.drawable.icamera_zoom_button_middle);
                cameraPreview = this.activity.previewController.cameraManager;
                // With no camera manager the icon and flags still advance, but the camera zoom
                // stays unchanged.
                if (cameraPreview != null) {
                    cameraPreview.setZoomPreset(15);
                }
            } else if (this.activity.zoomMid) {
                this.activity.zoomOff = false;
                this.activity.zoomMid = false;
                this.activity.zoomFull = true;
                this.activity.zoomButton.setImageResource(R.drawable.icamera_zoom_button_full);
                cameraPreview = this.activity.previewController.cameraManager;
                if (cameraPreview != null) {
                    cameraPreview.setZoomPreset(30);
                }
            } else if (this.activity.zoomFull) {
                this.activity.zoomOff = true;
                this.activity.zoomMid = false;
                this.activity.zoomFull = false;
                this.activity.zoomButton.setImageResource(R.drawable.icamera_zoom_button_off);
                cameraPreview = this.activity.previewController.cameraManager;
                if (cameraPreview != null) {
                    cameraPreview.setZoomPreset(0);
                }
            }
        }
    }
}
