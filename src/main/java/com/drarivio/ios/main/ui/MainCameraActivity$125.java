package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.R;
import android.view.View;

import com.drarivio.ios.main.filter.helper.FilterHelper;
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
            this.activity.randomFilterApplied = true;
            // picks one of the first 95 filter types
            int filterIndex = new Random().nextInt(95);
            this.activity.glRender.setFilterType(FilterType.values()[filterIndex]);
            this.activity.applyFilter(FilterHelper.createFilter(FilterType.values()[filterIndex]));
            this.activity.filterTabs.selectTab(filterIndex);
            this.activity.stickerTabs.selectTab(filterIndex);
            this.activity.filterActive = true;
            this.activity.filterPanel.setVisibility(View.VISIBLE);
            this.activity.filterGroup.setVisibility(View.INVISIBLE);
            this.activity.filterIcon.setImageResource(R.drawable.camera_beauty_selected);
            this.activity.confirmBar.setVisibility(View.VISIBLE);
            this.activity.updateControls();
            // Both pending files are cleared after the new filter is applied.
            this.activity.pendingFileA = null;
            this.activity.pendingFileB = null;
        }
    }
}
