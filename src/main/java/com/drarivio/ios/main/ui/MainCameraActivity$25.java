/*
 * Listener that, whether its animation finishes or is cancelled, sets margins and heights on three
 * RelativeLayout params: an item strip placed either after bottomMargin or near the top, a middle
 * band above it down from the anchor view, and a bottom band below it to the screen height. The
 * captured views are measured only when a callback runs.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarivio.ios.main.util.ScreenUtil;

final class MainCameraActivity$25 extends AnimatorListenerAdapter {


    MainCameraActivity$25(MainCameraActivity this$0, View val$topView,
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
        // Integer math with the multiply first: itemSize 240 gives 320. With container 1600 and
        // margin 80 the threshold is 1600 - 320 - 80 = 1200.
        int heightThreshold = containerHeight - itemSize * 4 / 3 - bottomMargin;
        // Top view 700 and handle 60 give (700 + 30) * 2 = 1460, not under 1200, so the else
        // branch places the strip near the top.
        if ((topView.getHeight() + handleView.getHeight() / 2) * 2 < heightThreshold) {
            topParams.topMargin = bottomMargin + (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        } else {
            // Only the centring gap is used here: (320 - 240) / 2 = 40.
            topParams.topMargin = (itemSize * 4 / 3 - itemSize) / 2;
            topParams.height = itemSize;
        }
        // A 30 px anchor then leaves a middle band of 40 - 30 = 10.
        middleParams.topMargin = anchorView.getHeight();
        middleParams.height = topParams.topMargin - middleParams.topMargin;
        // The bottom band begins at 40 + 240 = 280 and takes the rest of the screen height.
        bottomParams.topMargin = topParams.topMargin + itemSize;
        bottomParams.height = ScreenUtil.getScreenHeight() - bottomParams.topMargin;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Repeats the end layout, so cancelling yields the same bands as completing.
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
