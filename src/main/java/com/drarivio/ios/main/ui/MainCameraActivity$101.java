/*
 * Click handler that toggles the panel held in videoControls over the camera preview. A blocked
 * guard makes it a no-op, and in settings mode it only leaves settings mode. Otherwise it closes
 * the menu and popups. A hidden panel is then opened: the preview image, zoom and focus bars,
 * settings, indicator, bottom bar and three top buttons are hidden, and the filter list and
 * preview overlay are shown. A visible panel is closed through $104's handler.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.ActivityGuard;

final class MainCameraActivity$101 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$101(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainCameraActivity activity = mainActivity;
        if (ActivityGuard.isBlocked(MyApplication.appContext)) {
            return;
        }
        // Settings mode takes precedence: the tap only leaves it and neither opens nor closes the
        // panel.
        if (mainActivity.inSettingsMode) {
            mainActivity.exitSettingsMode();
            return;
        }
        if (mainActivity.moreButton.isSelected()) {
            mainActivity.closeMenu();
        }
        mainActivity.hideAllPopups();
        // The panel's own visibility is the toggle state, so no separate flag has to be kept in
        // step.
        if (mainActivity.videoControls.getVisibility() != View.VISIBLE) {
            // The sleep timer is stopped while the panel is open; $104's close path calls
            // resumeIdleTimer.
            mainActivity.stopSleepTimer();
            mainActivity.previewImage.setVisibility(View.INVISIBLE);
            mainActivity.zoomSeekBar.setVisibility(View.INVISIBLE);
            mainActivity.focusBar.setVisibility(View.INVISIBLE);
            mainActivity.videoControls.setVisibility(View.VISIBLE);
            mainActivity.filterList.setVisibility(View.VISIBLE); // the sticker sheet's tabs hide it
            mainActivity.settingsPanel.setVisibility(View.INVISIBLE);
            mainActivity.indicatorView.setVisibility(View.INVISIBLE);
            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
            mainActivity.previewOverlay.setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.settings_button).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.flash_button).setVisibility(View.GONE);
            mainActivity.findViewById(R.id.photo_share_button).setVisibility(View.GONE);
            mainActivity.refreshControls();
            // During recording the video panel stays shown under the panel and its hint hides; at
            // indicator index 2 only the hint hides.
            if (mainActivity.isRecordingVideo) {
                mainActivity.videoPanel.setVisibility(View.VISIBLE);
                mainActivity.videoHint.setVisibility(View.INVISIBLE);
            } else if (IndicatorState.getCurrentIndex() == 2) {
                mainActivity.videoHint.setVisibility(View.INVISIBLE);
            }
            // The preference defaults to true, so the dialog shows on the first opening only; the
            // flag is cleared right after, even when show throws, and the method then returns.
            if (PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("preference_first_open_filter", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(mainActivity.getResources().getString(2131493059));
                builder.setMessage(mainActivity.getResources().getString(2131493058));
                builder.setPositiveButton(mainActivity.getResources().getString(2131493076), null);
                AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new MainCameraActivity$101$1(this, dialog));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                PreferenceManager.getDefaultSharedPreferences(mainActivity).edit().putBoolean("preference_first_open_filter", false).apply();
                return;
            }
        } else {
            // The open panel is closed as its close button ($104) does.
            new MainCameraActivity$104(mainActivity).onClick(v);
        }
    }
}
