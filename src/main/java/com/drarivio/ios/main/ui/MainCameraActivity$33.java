/*
 * Keeps the four tab flags in step with the pager: when a page is selected, by a swipe or by
 * setCurrentItem from the tab click handlers, it sets only that page's flag and redraws the tabs.
 * A tab click therefore sets the flags itself and then again here once the page changes.
 */
package com.drarivio.ios.main.ui;

import android.support.v4.view.ViewPager;

final class MainCameraActivity$33
        implements ViewPager.OnPageChangeListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$33(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onPageSelected(int paramInt) {
        switch (paramInt) {
            // Positions outside 0 to 3 leave the flags unchanged.
            default:
                return;
            case 0:
                mainActivity.tabPhoto = true;
                mainActivity.tabVideo = false;
                mainActivity.tabPortrait = false;
                mainActivity.tabMore = false;
                mainActivity.updateTabs();
                return;
            case 1:
                mainActivity.tabPhoto = false;
                mainActivity.tabVideo = true;
                mainActivity.tabPortrait = false;
                mainActivity.tabMore = false;
                mainActivity.updateTabs();
                return;
            case 2:
                mainActivity.tabPhoto = false;
                mainActivity.tabVideo = false;
                mainActivity.tabPortrait = true;
                mainActivity.tabMore = false;
                mainActivity.updateTabs();
                return;
            // Case 3 has no body and falls out of the switch into the code below, which selects
            // the fourth tab.
            case 3:
        }
        mainActivity.tabPhoto = false;
        mainActivity.tabVideo = false;
        mainActivity.tabPortrait = false;
        mainActivity.tabMore = true;
        mainActivity.updateTabs();
    }

    /**
     * Scroll progress and scroll state are not used.
     */
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    public final void onPageScrollStateChanged(int paramInt) {
    }
}
