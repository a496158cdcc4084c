/*
 * Click handler that hides the prime banner, chosen by the same ad and edition rules as
 * ShowProductImageActivity$13. It then makes snackbarLayout visible and slides it from one layout
 * height below its resting place up to translationY 0 over 350 ms, under the shared 500 ms
 * debounce.
 */
package com.image.singleselector;

import android.animation.ObjectAnimator;
import android.preference.PreferenceManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$14 implements View.OnClickListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$14(ShowProductImageActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void onClick(View v) {
        if(System.currentTimeMillis() - this.outer.lastTime > 500) {
            if(!PreferenceManager.getDefaultSharedPreferences(this.outer).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(this.outer).getBoolean("is_prime_month", false) && !EditionChecker.isHwApp(this.outer.getPackageName())) {
                if(!EditionChecker.isS10App(this.outer.getPackageName())) {
                    if(!this.outer.adShown && this.outer.primeBannerLayout != null) {
                        // 8 is View.GONE, so the banner gives up its space instead of staying as
                        // an invisible gap.
                        this.outer.primeBannerLayout.setVisibility(8);
                    }
                } else if(!this.outer.adShown && this.outer.primeRemoveAdBannerLayout != null) {
                    this.outer.primeRemoveAdBannerLayout.setVisibility(8);
                }
            }

            // 0 is View.VISIBLE; it must be set before the animation starts because the close
            // handler leaves the layout GONE.
            this.outer.snackbarLayout.setVisibility(0);
            ObjectAnimator downTranslatorUpAnimator = ObjectAnimator.ofFloat(this.outer.snackbarLayout, "translationY", new float[]{this.outer.snackbarLayout.getHeight(), 0});
            downTranslatorUpAnimator.setDuration(350);
            downTranslatorUpAnimator.start();
            this.outer.lastTime = System.currentTimeMillis();
        }

    }
}
