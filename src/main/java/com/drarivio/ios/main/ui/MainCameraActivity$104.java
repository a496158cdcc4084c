/*
 * Click handler that closes the panel held in videoControls and restores the camera screen. It
 * closes the menu and popups, hides the panel, bottom bar and settings, shows the preview image,
 * indicator and top buttons, and resumes the idle timer. $101 also calls it to close the panel.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.FormatUtils;

final class MainCameraActivity$104 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$104(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainCameraActivity activity = mainActivity;
        // Nothing happens when isInvalidCode is true.
        if (!FormatUtils.isInvalidCode(MyApplication.appContext)) {
            if (mainActivity.moreButton.isSelected()) {
                mainActivity.closeMenu();
            }
            mainActivity.hideAllPopups();
            mainActivity.videoControls.setVisibility(View.INVISIBLE);
            mainActivity.previewImage.setVisibility(View.VISIBLE);
            mainActivity.bottomBarLayout.setVisibility(View.INVISIBLE);
            mainActivity.resumeIdleTimer();
            mainActivity.settingsPanel.setVisibility(View.INVISIBLE);
            mainActivity.indicatorView.setVisibility(View.VISIBLE);
            mainActivity.showTopButtons();
            // Index 2 shows the video hint, hides the video panel and returns; other indices hide
            // the video panel only while recording.
            if (IndicatorState.getCurrentIndex() == 2) {
                mainActivity.videoHint.setVisibility(View.VISIBLE);
                mainActivity.videoPanel.setVisibility(View.INVISIBLE);
                return;
            }
            if (mainActivity.isRecordingVideo) {
                mainActivity.videoPanel.setVisibility(View.INVISIBLE);
            }
        }
    }
}
