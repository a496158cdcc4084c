/*
 * Click handler for the fourth tab: marks it as the only selected tab, redraws the tabs and
 * switches the pager to page 3.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$32
        implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$32(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onClick(View paramView) {
        // Nothing happens if this tab is already selected.
        if (!mainActivity.tabMore) {
            mainActivity.tabPhoto = false;
            mainActivity.tabVideo = false;
            mainActivity.tabPortrait = false;
            mainActivity.tabMore = true;
            mainActivity.updateTabs();
            mainActivity.pageViewPager.setCurrentItem(3);
        }
    }
}
