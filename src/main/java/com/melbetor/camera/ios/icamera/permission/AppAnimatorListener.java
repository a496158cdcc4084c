/*
 * Gives empty bodies for all four Animator.AnimatorListener callbacks, so a subclass overrides
 * only the ones it needs, as SupportSplashActivity does with onAnimationEnd.
 */
package com.melbetor.camera.ios.icamera.permission;

import android.animation.Animator;

public abstract class AppAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
