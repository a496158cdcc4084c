/*
 * Shows a short hint on the given label naming the active camera, then fades it out over one
 * second and removes it from layout.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

final class MainCameraActivity$28 implements Runnable {


    MainCameraActivity$28(MainCameraActivity this$0, TextView val$label) {
        mainActivity = this$0;
        this.label = val$label;
    }

    final MainCameraActivity mainActivity;
    final TextView label;

    @Override
    public void run() {
        // Without a renderer the text is left as it was, but the label is still shown and faded.
        if (mainActivity.glRender != null) {
            if (mainActivity.glRender.frontCamera) {
                label.setText(mainActivity.getResources().getString(2131492957));
            } else {
                label.setText(mainActivity.getResources().getString(2131492951));
            }
        }
        label.setVisibility(View.VISIBLE);
        // Starting from an explicit 1 resets any alpha left at 0 by an earlier fade, so repeated
        // runs show the label again.
        ObjectAnimator hintAnim = ObjectAnimator.ofFloat(label, "alpha", 1f, 0f);
        hintAnim.setDuration(1000L);
        hintAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finished fade hides the label; a cancelled one leaves it visible at
                // whatever alpha it reached.
                label.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        hintAnim.start();
    }


}
