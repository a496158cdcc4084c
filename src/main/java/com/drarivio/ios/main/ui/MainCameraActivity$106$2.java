/*
 * Animation listener for onInteraction's top panel slide; when the slide ends it makes autoPanel
 * visible, as $106$1 does for onTap.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MainCameraActivity$106$2 extends AnimatorListenerAdapter {
    final MainCameraActivity$106 owner;

    MainCameraActivity$106$2(MainCameraActivity$106 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.mainActivity.autoPanel.setVisibility(View.VISIBLE);
    }
}
