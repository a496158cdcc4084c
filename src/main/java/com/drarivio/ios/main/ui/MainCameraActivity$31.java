/*
 * Click handler for the third tab: leaves portrait as the single selected tab, updates the tab bar
 * and shows pager page 2.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$31
        implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$31(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onClick(View paramView) {
        // Skipped when portrait is already the current tab.
        if (!mainActivity.tabPortrait) {
            mainActivity.tabPhoto = false;
            mainActivity.tabVideo = false;
            mainActivity.tabPortrait = true;
            mainActivity.tabMore = false;
            mainActivity.updateTabs();
            mainActivity.pageViewPager.setCurrentItem(2);
        }
    }
}
