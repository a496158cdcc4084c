/*
 * Animator listener that hides the two captured panels once their animation ends or is cancelled.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MainCameraActivity$26 extends AnimatorListenerAdapter {


    MainCameraActivity$26(MainCameraActivity this$0, View val$leftPanel,
                          View val$rightPanel) {
        this.mainActivity = this$0;
        this.leftPanel = val$leftPanel;
        this.rightPanel = val$rightPanel;
    }

    final MainCameraActivity mainActivity;
    final View leftPanel;
    final View rightPanel;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE also removes the panels from layout, so neighbouring views can take their space.
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel hides them too, so the panels end up gone whether the animation finishes or is
        // interrupted.
        super.onAnimationCancel(animation);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
    }


}
