/*
 * Click handler that restarts the camera preview when glController and its cameraManager are both
 * non-null. Unless FastClickUtil reports a fast click on clickRecord, it then hides
 * collageCancelText, removes pending message 273 from idleHandler and stamps lastActivityTime.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.util.FastClickUtil;

final class MainCameraActivity$97 implements View.OnClickListener {
	final MainCameraActivity activity;

	MainCameraActivity$97(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	public final void onClick(View clicked) {
		if(activity.glController != null) {
			CameraPreview view = activity.glController.cameraManager;
			if(view != null) {
				view.restartPreview();
			}
		}

		// The preview restart above runs even on rapid repeat clicks; only the steps below are
		// throttled.
		if (FastClickUtil.isFastClick(activity.clickRecord)) {
			return;
		}

		activity.collageCancelText.setVisibility(View.GONE);
		activity.idleHandler.removeMessages(273);
		activity.lastActivityTime = System.currentTimeMillis();
		MainCameraActivity currentActivity = this.activity;
	}
}
