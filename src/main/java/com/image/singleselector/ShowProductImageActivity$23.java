/*
 * An animator listener that, once the animation ends, runs the adapter's default end handling and
 * then sets the host's snackbarLayout visibility to 8.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowProductImageActivity$23 extends AnimatorListenerAdapter {
    final ShowProductImageActivity host;

    ShowProductImageActivity$23(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.snackbarLayout.setVisibility(8);
    }
}
