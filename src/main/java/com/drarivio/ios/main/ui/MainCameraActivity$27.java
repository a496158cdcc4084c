/*
 * Animator listener that, on end or cancel, hides the left and right panels and sets new
 * backgrounds on the tab bar and footer.
 */
package com.drarivio.ios.main.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.intuit.sdp.R;

final class MainCameraActivity$27 extends AnimatorListenerAdapter {


    MainCameraActivity$27(MainCameraActivity this$0, View val$leftPanel,
                          View val$rightPanel, View val$tabBar, View val$footerView) {
        this.mainActivity = this$0;
        this.leftPanel = val$leftPanel;
        this.rightPanel = val$rightPanel;
        this.tabBar = val$tabBar;
        this.footerView = val$footerView;
    }

    final MainCameraActivity mainActivity;
    final View leftPanel;
    final View rightPanel;
    final View tabBar;
    final View footerView;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        // The tab bar colour is looked up from resources at each call, so it follows the current
        // theme and configuration.
        tabBar.setBackgroundColor(mainActivity.getResources().getColor(R.color.camera_bar_translucent));
        // The footer colour is a packed ARGB int literal passed straight to setBackgroundColor,
        // with no resource lookup.
        footerView.setBackgroundColor(542724685);

    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel applies the same hiding and colours, so an interrupted animation ends in the same
        // state as a finished one.
        super.onAnimationCancel(animation);
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.GONE);
        tabBar.setBackgroundColor(mainActivity.getResources().getColor(R.color.camera_bar_translucent));
        footerView.setBackgroundColor(542724685);
    }


}
