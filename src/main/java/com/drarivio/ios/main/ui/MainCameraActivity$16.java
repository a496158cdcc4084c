/*
 * Label provider for the exposure seek bar that labels only the sections whose value falls on a
 * whole number.
 */
package com.drarivio.ios.main.ui;

import android.util.SparseArray;

import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;

/**
 * Supplies seek bar labels for sections 0..maxIndex. Section j maps to exposure
 * pinchStep*(baseIndex+j).
 */
final class MainCameraActivity$16 implements BubbleSeekBar.SectionTextProvider {
    final MainCameraActivity activity;

    final int baseIndex;
    final int maxIndex;

    /**
     * The arguments arrive as maxIndex then baseIndex, the reverse of the field order.
     */
    MainCameraActivity$16(MainCameraActivity activity, int i, int i2) {
        this.activity = activity;
        this.maxIndex = i;
        this.baseIndex = i2;
    }

    @Override
    public final SparseArray<String> getSectionTexts() {
        SparseArray<String> labels = new SparseArray();
        for (int j = 0; j <= this.maxIndex; j++) {
            float value = this.activity.previewController.pinchStep * ((float) (this.baseIndex + j));
            // only whole-number values get a label
            if (Math.abs(value - ((float) ((int) value))) < 0.01f) {
                labels.put(j, String.valueOf(MainCameraActivity.formatZoom(value)));
            }
        }
        return labels;
    }
}
