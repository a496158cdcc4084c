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
		// The preview restarts on every click, even one that the fast-click check below then
		// drops.
		if(activity.previewHolder != null) {
			CameraPreview view = activity.previewHolder.host;
			if(view != null) {
				view.restartPreview();
			}
		}

		if (FastClickUtil.isFastClick(activity.clickRecord)) {
			return;
		}

		// The dismiss time is recorded so that later hint logic can measure from it.
		activity.hintView.setVisibility(View.GONE);
		activity.hintHandler.removeMessages(273);
		activity.hintDismissTime = System.currentTimeMillis();
		MainCameraActivity currentActivity = this.activity;
	}
}
