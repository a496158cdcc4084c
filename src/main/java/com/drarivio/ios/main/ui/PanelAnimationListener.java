/*
 * Makes bottomBarLayout visible when the preview fade from SceneClickListener's fade branch ends,
 * reaching the activity through that listener's field.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class PanelAnimationListener extends AnimatorListenerAdapter
{
    final SceneClickListener listener;

    PanelAnimationListener(SceneClickListener listener)
    {
        super();
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        this.listener.activity.bottomBarLayout.setVisibility(0);
    }
}
