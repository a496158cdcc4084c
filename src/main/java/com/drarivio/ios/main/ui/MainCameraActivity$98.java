/*
 * Click handler that swaps the camera screen for the filter panel. After the fast-click check, it
 * closes the sticker panel and the menu if they are open and hides popups. It then hides the
 * camera controls, bars, shades and three views by id, shows pageViewPager with refreshed beauty
 * tabs, and ends with showFilterPanel.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.util.FastClickUtil;

final class MainCameraActivity$98 implements View.OnClickListener {
	final MainCameraActivity activity;

	MainCameraActivity$98(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onClick(View view) {
		if (activity.glRender.frontCamera) {
			MainCameraActivity currentActivity = this.activity;
		} else {
			MainCameraActivity currentActivity = this.activity;
		}

		if (FastClickUtil.isFastClick(activity.clickRecord)) {
			return;
		}

		if (activity.isStickerPanelVisible()) {
			activity.hideStickerPanel();
		}

		if (activity.moreButton.isSelected()) {
			activity.closeMenu();
		}

		activity.hidePopups();
		// INVISIBLE keeps these views' layout space, while the three views looked up by id below
		// are set to GONE and take none.
		activity.cameraControls.setVisibility(View.INVISIBLE);
		activity.topBar.setVisibility(View.INVISIBLE);
		activity.bottomControls.setVisibility(View.INVISIBLE);
		activity.indicatorView.setVisibility(View.INVISIBLE);
		activity.leftControls.setVisibility(View.INVISIBLE);
		activity.rightControls.setVisibility(View.INVISIBLE);
		activity.pageViewPager.setVisibility(View.VISIBLE);
		activity.refreshBeautyTabs();
		activity.topShade.setVisibility(View.INVISIBLE);
		activity.bottomShade.setVisibility(View.INVISIBLE);
		activity.findViewById(2131231478).setVisibility(View.GONE);
		activity.findViewById(2131231000).setVisibility(View.GONE);
		activity.findViewById(2131230994).setVisibility(View.GONE);
		// Only on the rear camera, with pendingCameraSwitch set and no video recording, does
		// applyBeautyLevelForMode(10001) run. The flag is then cleared, so later clicks skip it
		// until it is set again.
		if (!activity.glRender.frontCamera && activity.pendingCameraSwitch && !activity.isRecordingVideo) {
			activity.applyBeautyLevelForMode(10001);
			activity.pendingCameraSwitch = false;
		}

		activity.showFilterPanel();
	}
}
