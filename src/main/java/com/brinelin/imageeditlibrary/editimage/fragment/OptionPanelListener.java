/*
 * Fades the doodle tool's option panel out or in when the DoodleView asks; DoodleFragment.onShow
 * registers it.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.brinelin.imageeditlibrary.editimage.view.DoodleView;

final class OptionPanelListener implements DoodleView.PanelListener {
    final DoodleFragment fragment;

    OptionPanelListener(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public final void hidePanel() {
        // Each fade lasts 50 ms, and the visibility is set straight after the animation starts
        // rather than when it ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(50L);
        this.fragment.optionPanel.startAnimation(alphaAnimation);
        this.fragment.optionPanel.setVisibility(View.GONE);
    }

    @Override
    public final void showPanel() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(50L);
        this.fragment.optionPanel.startAnimation(alphaAnimation);
        this.fragment.optionPanel.setVisibility(View.VISIBLE);
    }
}
