/*
 * Runnable that shows the camera screen's surrounding views again: the top bar, the bottom bar
 * layout, a bottom bar view, the bottom hint and the round mask over the preview.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$128 implements Runnable {
    final MainCameraActivity activity;

    MainCameraActivity$128(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (this.activity.topBar != null) {
            this.activity.topBar.setVisibility(View.VISIBLE);
        }
        if (this.activity.bottomBarLayout != null) {
            this.activity.bottomBarLayout.setVisibility(View.VISIBLE);
        }
        // The view is looked up by raw resource id and made visible only if the current layout
        // holds it.
        View bottomBar = this.activity.findViewById(2131231546);
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (this.activity.bottomBarHint != null) {
            this.activity.bottomBarHint.setVisibility(View.VISIBLE);
        }
        // Unlike the views above, this lookup has no null check, so the layout must contain the
        // round mask.
        this.activity.findViewById(com.melbetor.camera.ios.icamera.R.id.camera_round_mask).setVisibility(View.VISIBLE);
    }
}
