/*
 * Turns stroke slider progress into the doodle view's stroke width.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.util.TypedValue;

import com.base.common.imageanim.MySeekBarView;

final class StrokeWidthListener implements MySeekBarView.OnProgressChangeListener {
    final DoodleFragment fragment;

    StrokeWidthListener(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public final void onProgressChanged(int value) {
        // Unit 1 is dp, and progress is divided by 3 in integer math first. Progress 10 gives 3
        // dp, which is 6 px at density 2, and progress 0 to 2 gives 0.
        float applyDimension = TypedValue.applyDimension(1, value / 3, fragment.getResources().getDisplayMetrics());
        fragment.doodleView.setStrokeWidth(applyDimension);
    }
}
