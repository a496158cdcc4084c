/*
 * Handles a pick from the menu panel by index: 0 opens the camera settings screen, 1 to 11 each
 * call one static method on the activity, and any other index does nothing.
 */
package com.drarivio.ios.main.ui;

import android.content.Intent;

import com.drarivio.ios.main.ui.menu.MenuPanel;
import com.drarivio.ios.main.util.FastClickUtil;

final class MainCameraActivity$35
        implements MenuPanel.MenuSelectionListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$35(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void onMenuItemSelected(int paramInt) {
        switch (paramInt) {
            case 0: {
                MainCameraActivity localMainCameraActivity = mainActivity;
                // Recording is stopped and overlays hidden before the fast-click check, so even a
                // tap too soon after the last one still ends recording.
                if (localMainCameraActivity.isRecording()) {
                    localMainCameraActivity.stopRecording();
                }
                localMainCameraActivity.hideOverlays();
                // If FastClickUtil reports a fast click for tapGuard, the settings screen is not
                // started.
                if (!FastClickUtil.isFastClick(localMainCameraActivity.tapGuard)) {
                    Intent settingsIntent = new Intent(localMainCameraActivity, CameraSettingsActivity.class);
                    // The settings screen gets the current facing and collage visibility, read at
                    // the moment of the pick.
                    settingsIntent.putExtra("isCameraFacingFront", localMainCameraActivity.glRender.frontCamera);
                    settingsIntent.putExtra("isCollageMode", localMainCameraActivity.collageVisible);
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if a settings screen is already
                    // in the task, the activities above it are closed instead of a second one
                    // being stacked.
                    settingsIntent.setFlags(67108864);
                    localMainCameraActivity.startActivity(settingsIntent);
                    // Slides the new screen in with activity_in and gives this activity no exit
                    // animation.
                    localMainCameraActivity.overridePendingTransition(com.drarivio.ios.main.R.anim.activity_in, 0);
                }
                return;
            }
            case 1:
                MainCameraActivity.access$34200(mainActivity);
                return;
            case 2:
                MainCameraActivity.access$34300(mainActivity);
                return;
            case 3:
                MainCameraActivity.access$34400(mainActivity);
                return;
            case 4:
                MainCameraActivity.access$34500(mainActivity);
                return;
            case 5:
                MainCameraActivity.access$34600(mainActivity);
                return;
            case 6:
                MainCameraActivity.access$34700(mainActivity);
                return;
            case 7:
                MainCameraActivity.access$34800(mainActivity);
                return;
            case 8:
                MainCameraActivity.access$34900(mainActivity);
                return;
            case 9:
                MainCameraActivity.access$35000(mainActivity);
                return;
            case 10:
                MainCameraActivity.access$35100(mainActivity);
                return;
            case 11:
                MainCameraActivity.access$35200(mainActivity);
                // Index 11 breaks instead of returning, which ends the method the same way.
                break;
            default:
                break;
        }
    }
}
