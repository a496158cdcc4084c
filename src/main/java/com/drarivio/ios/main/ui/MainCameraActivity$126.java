/*
 * Listener for the floating shutter button that takes a photo through the activity each time the
 * button is clicked.
 */
package com.drarivio.ios.main.ui;

final class MainCameraActivity$126 implements CoolFloatingCameraButton.OnActionListener {
    final MainCameraActivity activity;

    MainCameraActivity$126(MainCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        this.activity.takePhoto();
    }
}
