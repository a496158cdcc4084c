/*
 * Touch handler that closes the menu when moreButton is selected, hides popups, and returns true
 * so the touch goes no further.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class MainCameraActivity$88 implements View.OnTouchListener {
	final MainCameraActivity activity;

	MainCameraActivity$88(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (activity.moreButton.isSelected()) {
			activity.closeMenu();
		}

		activity.hidePopups();
		return true;
	}
}
