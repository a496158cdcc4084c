/*
 * Syncs the camera settings list with the mode index the indicator settled on. It rewrites entry 8
 * (collage) and entry 11 (night) of the activity's settingStates, calling notifyDataSetChanged on
 * cameraSettings after each change, and sets nightSceneAvailable.
 */
package com.drarivio.ios.main.ui;

import android.app.Fragment;
import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorScroller;
import com.drarivio.ios.main.indicator.IndicatorState;

final class MainCameraActivity$86 implements IndicatorScroller.ScrollListener {
	final MainCameraActivity activity;

	MainCameraActivity$86(MainCameraActivity mainActivity) {
		activity = mainActivity;
	}

	/**
	 * Syncs the collage and night settings with the mode the indicator settled on.
	 */
	@Override
	public final void onStatusChange() {
		// Runs only once per settled scroll: autoNotify is cleared first, so a repeated
		// finish callback does nothing until the indicator changes again.
		if (IndicatorState.suppressed && IndicatorState.autoNotify) {
			IndicatorState.autoNotify = false;
			// Index 2 sets collage to "collage_off". Any other index marks it "collage_useless"
			// and also clicks a view inside a fragment, but only when that fragment and its view
			// both exist.
			if (IndicatorState.getCurrentIndex() == 2) {
				activity.settingStates.set(8, "collage_off");
				activity.cameraSettings.notifyDataSetChanged();
			} else {
				activity.settingStates.set(8, "collage_useless");
				activity.cameraSettings.notifyDataSetChanged();
				Fragment fragment = activity.getFragmentManager().findFragmentById(2131231079);
				if (fragment != null) {
					View view = fragment.getView();
					if (view != null) {
						view.findViewById(2131231132).performClick();
					}
				}
			}

			if (IndicatorState.getCurrentIndex() == 5) {
				// On index 5, access$35200 is called only if night was "night_on". That call
				// happens before the entry is overwritten with "night_useless".
				if (((String) activity.settingStates.get(11)).equals("night_on")) {
					MainCameraActivity.access$35200(activity);
				}

				activity.settingStates.set(11, "night_useless");
				activity.cameraSettings.notifyDataSetChanged();
				activity.nightSceneAvailable = false;
			} else {
				// On any other index, an existing "night_on" is kept and any other value is reset
				// to "night_off".
				if (!((String) activity.settingStates.get(11)).equals("night_on")) {
					activity.settingStates.set(11, "night_off");
					activity.cameraSettings.notifyDataSetChanged();
				}

				activity.nightSceneAvailable = true;
			}

			if (IndicatorState.getCurrentIndex() != 4) {
				activity.applyDefaultBeauty();
			}

			// Both delays count from this point, so $86$2 (350 ms) runs about 100 ms before $86$1
			// (450 ms).
			activity.uiHandler.postDelayed(new MainCameraActivity$86$1(this), 450L);
			activity.uiHandler.postDelayed(new MainCameraActivity$86$2(this), 350L);
		}

	}
}
