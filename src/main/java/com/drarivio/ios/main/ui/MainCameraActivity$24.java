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
        if (MainCameraActivity.clickEnabled) {
            if (mainActivity.zoomedIn) {
                mainActivity.zoomedIn = false;
                mainActivity.zoomedOut = true;
                mainActivity.zoomButton.setImageResource(2131165630);
                CameraPreview cameraPreview = mainActivity.previewHolder.cameraPreview;
                if (cameraPreview != null) {
                    cameraPreview.setZoom(15);
                }
            } else if (mainActivity.zoomedOut) {
                mainActivity.zoomedIn = true;
                mainActivity.zoomedOut = false;
                mainActivity.zoomButton.setImageResource(2131165628);
                CameraPreview cameraPreview = mainActivity.previewHolder.cameraPreview;
                if (cameraPreview != null)
                    cameraPreview.setZoom(0);
            }
        }
    }
}
