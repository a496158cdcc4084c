package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.filter.helper.FilterType;
import com.drarivio.ios.main.util.ActivityGuard;

import java.util.Random;

/**
 * Click handler that applies a random filter, unless ActivityGuard reports the app context as
 * blocked.
 */
final class MainCameraActivity$125 implements View.OnClickListener {
    final MainCameraActivity activity;

    MainCameraActivity$125(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        MainCameraActivity activity = this.activity;
        if (!ActivityGuard.isBlocked(MyApplication.appContext)) {
            this.activity.isFilterApplied = true;
            // picks one of the first 95 filter types
            int filterIndex = new Random().nextInt(95);
            this.activity.glRender.setFilterType(FilterType.values()[filterIndex]);
            // Its tile: pinned filters stand in front of the strip, so the type finds it.
            int position = this.activity.cameraController.filterTypes.indexOf(FilterType.values()[filterIndex]);
            this.activity.cameraController.setSelectedPosition(position);
            this.activity.filterList.scrollToPosition(position);
            this.activity.filterApplied = true;
            this.activity.filterPanel.setVisibility(View.VISIBLE);
            this.activity.captureLayout.setVisibility(View.INVISIBLE);
            this.activity.filterButton.setImageResource(2131166078);
            this.activity.settingsButton.setVisibility(View.VISIBLE);
            this.activity.updateHdrIndicator();
            // The remembered filter name and type are cleared, as for any filter without parameters.
            this.activity.currentFilterName = null;
            this.activity.currentFilterType = null;
        }
    }
}
