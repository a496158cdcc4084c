/*
 * Animation listener for onTap's top panel slide; after the adapter's default handling it makes
 * autoPanel visible when the slide ends.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MainCameraActivity$106$1 extends AnimatorListenerAdapter {
    final MainCameraActivity$106 owner;

    MainCameraActivity$106$1(MainCameraActivity$106 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.mainActivity.autoPanel.setVisibility(View.VISIBLE);
    }
}
