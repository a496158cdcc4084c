/*
 * Click handler that cycles captureDelayMode through 0, 1, 2, 3 and back to 0, giving
 * filterButton2 one icon per state. It then has the collage controller recompute collageFlag and
 * passes the result to collageView.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MainCameraActivity$103 implements View.OnClickListener {
    final MainCameraActivity mainActivity;

    MainCameraActivity$103(MainCameraActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainCameraActivity activity;
        // Each branch advances one step, so 2 becomes 3 and 3 wraps to 0; any other value matches
        // no branch and is kept, while the collage update below still runs.
        if (mainActivity.captureDelayMode == 2) {
            activity = mainActivity;
            activity.captureDelayMode = 3;
            activity = mainActivity;
            activity.filterButton2.setImageResource(2131165486);
        } else if (mainActivity.captureDelayMode == 3) {
            activity = mainActivity;
            activity.captureDelayMode = 0;
            activity = mainActivity;
            activity.filterButton2.setImageResource(2131165488);
        } else if (mainActivity.captureDelayMode == 0) {
            activity = mainActivity;
            activity.captureDelayMode = 1;
            activity = mainActivity;
            activity.filterButton2.setImageResource(2131165485);
        } else if (mainActivity.captureDelayMode == 1) {
            activity = mainActivity;
            activity.captureDelayMode = 2;
            activity = mainActivity;
            activity.filterButton2.setImageResource(2131165487);
        }
        CollageController controller = mainActivity.collageController;
        // updateFlag runs first so that setCollageFlag receives the recomputed collageFlag rather
        // than the previous one.
        controller.updateFlag();
        controller.collageView.setCollageFlag(controller.collageFlag);
    }
}
