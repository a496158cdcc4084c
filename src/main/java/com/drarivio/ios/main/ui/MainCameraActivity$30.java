/*
 * Click handler for the second tab: sets video as the sole selected tab, refreshes the tab bar and
 * turns the pager to page 1.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$30
        implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$30(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onClick(View paramView) {
        // Repeated clicks on the current tab are ignored.
        if (!mainActivity.tabVideo) {
            mainActivity.tabPhoto = false;
            mainActivity.tabVideo = true;
            mainActivity.tabPortrait = false;
            mainActivity.tabMore = false;
            mainActivity.updateTabs();
            mainActivity.pageViewPager.setCurrentItem(1);
        }
    }
}
