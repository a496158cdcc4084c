package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches on the view it is attached to.
 */
final class MainCameraActivity$87 implements View.OnTouchListener {
	final MainCameraActivity activity;

	MainCameraActivity$87(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	// Consumes the touch so it does not reach the views below.
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
