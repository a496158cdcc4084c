/*
 * Click handler for the first tab: makes photo the only selected tab, redraws the tab bar and
 * moves the pager to page 0.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$29
        implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$29(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onClick(View paramView) {
        // A click on the tab already selected does nothing.
        if (!mainActivity.tabPhoto) {
            mainActivity.tabPhoto = true;
            mainActivity.tabVideo = false;
            mainActivity.tabPortrait = false;
            mainActivity.tabMore = false;
            mainActivity.updateTabs();
            mainActivity.pageViewPager.setCurrentItem(0);
        }
    }
}
