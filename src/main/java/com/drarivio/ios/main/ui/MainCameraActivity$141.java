/*
 * Animator listener that hides the activity's overlay view when its animation ends. A null overlay
 * is skipped, and INVISIBLE keeps the view's layout space.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class MainCameraActivity$141 extends AnimatorListenerAdapter {
    final MainCameraActivity activity;

    public MainCameraActivity$141(MainCameraActivity mainCameraActivity) {
        this.activity = mainCameraActivity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.activity.overlayView != null) {
            this.activity.overlayView.setVisibility(View.INVISIBLE);
        }
    }
}
