/*
 * Shows the banner view, hides the search button and moves the album text label up by an amount
 * chosen from the screen aspect ratio.
 */
package com.drarivio.ios.main.ui;

import com.melbetor.camera.ios.icamera.R;
import com.image.singleselector.util.DimenUtil;
import com.melbetor.camera.ios.icamera.common.iCamera2Controller;

final class MainCameraActivity$2 implements Runnable {
    final MainCameraActivity mainActivity;

    MainCameraActivity$2(MainCameraActivity paramMainCameraActivity) {
        mainActivity = paramMainCameraActivity;
    }

    public final void run() {
        iCamera2Controller.showBanner(mainActivity, "banner", "view_banner");
        // For ratios above 2.05, and again for 1.9 to 2.05 below, the lift is the top bar height
        // times 2.7, rounded; a 100 px bar gives -270 px, and setDuration(0) makes the move
        // immediate.
        if (MainCameraActivity.aspectRatio > 2.05) {
            mainActivity.findViewById(R.id.search_button).setVisibility(8);
            mainActivity.findViewById(R.id.select_from_album_txt).animate()
                    .translationY( -Math.round(mainActivity.topBar.getHeight() * 2.7F))
                    .setDuration(0L).start();
            return;
        }
        if ((MainCameraActivity.aspectRatio > 1.9) && (MainCameraActivity.aspectRatio <= 2.05)) {
            mainActivity.findViewById(R.id.search_button).setVisibility(8);
            mainActivity.findViewById(R.id.select_from_album_txt).animate()
                    .translationY( -Math.round(mainActivity.topBar.getHeight() * 2.7F))
                    .setDuration(0L).start();
            return;
        }
        // Ratios of 1.9 or less lift the label by a fixed 180 dp; visibility 8 is View.GONE in
        // every branch.
        mainActivity.findViewById(R.id.search_button).setVisibility(8);
        mainActivity.findViewById(R.id.select_from_album_txt).animate()
                .translationY( -DimenUtil.dpToPx(mainActivity, 180.0F))
                .setDuration(0L).start();
    }
}
