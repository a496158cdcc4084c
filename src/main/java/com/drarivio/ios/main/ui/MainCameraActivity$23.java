/*
 * Animator listener that, once its animation ends or is cancelled, sets three RelativeLayout
 * params: a strip of itemSize height placed low or near the top, a middle band from the anchor
 * view down to it, and a bottom band from under it to the screen height. Both callbacks run the
 * same arithmetic. View heights are read at callback time, so an unmeasured view counts as 0.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarivio.ios.main.util.ScreenUtil;

final class MainCameraActivity$23 extends AnimatorListenerAdapter {


    MainCameraActivity$23(MainCameraActivity this$0, View val$topView,
                          View val$handleView, int val$containerHeight,
                          int val$itemSize, int val$bottomMargin,
                          RelativeLayout.LayoutParams val$topParams, RelativeLayout.LayoutParams val$middleParams, View val$anchorView, RelativeLayout.LayoutParams val$bottomParams) {
        this.mainActivity = this$0;
        this.topView = val$topView;
        this.handleView = val$handleView;
        this.containerHeight = val$containerHeight;
        this.itemSize = val$itemSize;
        this.bottomMargin = val$bottomMargin;
        this.topParams = val$topParams;
        this.middleParams = val$middleParams;
        this.anchorView = val$anchorView;
        this.bottomParams = val$bottomParams;
    }

    final MainCameraActivity mainActivity;
    final View topView;
    final View handleView;
    final int containerHeight;
    final int itemSize;
    final int bottomMargin;
    final RelativeLayout.LayoutParams topParams;
    final RelativeLayout.LayoutParams middleParams;
    final View anchorView;
    final RelativeLayout.LayoutParams bottomParams;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // itemSize * 4 / 3 is integer math, multiplied first: 300 gives 400. The threshold is the
        // container height left after that slot and the margin, e.g. 2000 - 400 - 100 = 1500.
        int heightThreshold = containerHeight - itemSize * 4 / 3 - bottomMargin;
        // Doubles the top view height plus half the handle; 600 and 40 give 1240, under 1500, so
        // the strip goes low.
        if ((topView.getHeight() + handleView.getHeight() / 2) * 2 < heightThreshold) {
            // Half the slot's spare height centres the item: (400 - 300) / 2 = 50, plus margin 100
            // gives 150.
            topParams.topMargin = bottomMargin + (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        } else {
            topParams.topMargin = (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        }
        // With a 120 px anchor and top margin 150 the middle band is 30 high.
        middleParams.topMargin = anchorView.getHeight();
        middleParams.height = topParams.topMargin - middleParams.topMargin;
        // The bottom band starts under the strip, at 150 + 300 = 450, and runs to the screen
        // height.
        bottomParams.topMargin = topParams.topMargin + itemSize;
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Same layout as a finished animation, so an interrupted one leaves the bands in the same
        // place.
        int heightThreshold = containerHeight - itemSize * 4 / 3 - bottomMargin;
        if ((topView.getHeight() + handleView.getHeight() / 2) * 2 < heightThreshold) {
            topParams.topMargin = bottomMargin + (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        } else {
            topParams.topMargin = (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        }
        middleParams.topMargin = anchorView.getHeight();
        middleParams.height = topParams.topMargin - middleParams.topMargin;
        bottomParams.topMargin = topParams.topMargin + itemSize;
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }


}
