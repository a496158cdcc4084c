/*
 * Click handler whose only step is calling access$36600 on the activity it was created with.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$99 implements View.OnClickListener {
	final MainCameraActivity activity;

	MainCameraActivity$99(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onClick(View view) {
		MainCameraActivity.access$36600(activity);
	}
}
