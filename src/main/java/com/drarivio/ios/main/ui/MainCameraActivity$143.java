/*
 * Animator listener that, when its animation ends, hides the overlay view and shows both thumbnail
 * views, touching each view only if it is non-null.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class MainCameraActivity$143 extends AnimatorListenerAdapter {
    final MainCameraActivity activity;

    public MainCameraActivity$143(MainCameraActivity mainCameraActivity) {
        this.activity = mainCameraActivity;
    }

    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // INVISIBLE rather than GONE keeps the overlay's layout space while the thumbnails come
        // back into view.
        if (this.activity.overlayView != null) {
            this.activity.overlayView.setVisibility(View.INVISIBLE);
        }
        if (this.activity.thumbViewA != null) {
            this.activity.thumbViewA.setVisibility(View.VISIBLE);
        }
        if (this.activity.thumbViewB != null) {
            this.activity.thumbViewB.setVisibility(View.VISIBLE);
        }
    }
}
