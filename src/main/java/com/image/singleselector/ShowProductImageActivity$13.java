/*
 * Click handler that slides snackbarLayout down by its own height over 350 ms, then hides it and,
 * when ads are still allowed, shows the prime banner again. It reverses what
 * ShowProductImageActivity$14 does. Ads count as allowed when neither the is_remove_ad nor the
 * is_prime_month preference is true and the app is not the Hw edition. The S10 edition uses
 * primeRemoveAdBannerLayout and every other edition uses primeBannerLayout. Neither banner is
 * shown once adShown is set.
 */
package com.image.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$13 implements View.OnClickListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$13(ShowProductImageActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void onClick(View v) {
        if(System.currentTimeMillis() - this.outer.lastTime > 500) {
            ObjectAnimator downTranslatorUpAnimator = ObjectAnimator.ofFloat(this.outer.snackbarLayout, "translationY", new float[]{0, this.outer.snackbarLayout.getHeight()});
            downTranslatorUpAnimator.setDuration(350);
            downTranslatorUpAnimator.start();
            downTranslatorUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 8 is View.GONE, applied only when the slide ends so the layout stays visible
                    // while it moves.
                    outer.snackbarLayout.setVisibility(8);
                    if(!PreferenceManager.getDefaultSharedPreferences(outer).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(outer).getBoolean("is_prime_month", false) && !EditionChecker.isHwApp(outer.getPackageName())) {
                        if(!EditionChecker.isS10App(outer.getPackageName())) {
                            if(!outer.adShown && outer.primeBannerLayout != null) {
                                // 0 is View.VISIBLE.
                                outer.primeBannerLayout.setVisibility(0);
                            }
                        } else if(!outer.adShown && outer.primeRemoveAdBannerLayout != null) {
                            outer.primeRemoveAdBannerLayout.setVisibility(0);
                        }
                    }

                }
            });

            this.outer.lastTime = System.currentTimeMillis();
        }

    }
}
