package com.drarivio.ios.main.ui;

import android.view.View;

/**
 * Restores the toolbars, bottom bar and hint. Each view is null-checked except the round mask,
 * which findViewById must find.
 */
final class MainCameraActivity$128 implements Runnable {
    final MainCameraActivity activity;

    MainCameraActivity$128(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        if (this.activity.toolbarLeft != null) {
            this.activity.toolbarLeft.setVisibility(View.VISIBLE);
        }
        if (this.activity.toolbarRight != null) {
            this.activity.toolbarRight.setVisibility(View.VISIBLE);
        }
        if (this.activity.bottomBar != null) {
            this.activity.bottomBar.setVisibility(View.VISIBLE);
        }
        if (this.activity.bottomBarHint != null) {
            this.activity.bottomBarHint.setVisibility(View.VISIBLE);
        }
        this.activity.findViewById(R.id.camera_round_mask).setVisibility(View.VISIBLE);
    }
}
