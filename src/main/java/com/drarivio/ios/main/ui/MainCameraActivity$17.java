/*
 * Exposure seek bar progress listener. It finds the section whose value matches the progress,
 * applies that step to the camera and shows the value in the night label and the hint text.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.ui.seekbar.BubbleSeekBar;

/**
 * Maps seek bar progress back to an exposure step. A step is applied only when progress is within 0.01
 * of pinchStep*(baseIndex+j).
 */
final class MainCameraActivity$17 implements BubbleSeekBar.OnProgressListener {
    final MainCameraActivity activity;

    final int baseIndex;
    final int maxIndex;

    /**
     * The arguments arrive as maxIndex then baseIndex, in the same order as the label provider.
     */
    MainCameraActivity$17(MainCameraActivity activity, int i, int i2) {
        this.activity = activity;
        this.maxIndex = i;
        this.baseIndex = i2;
    }

    @Override
    public final void onProgress(float progress) {
        // Every section is tested. Progress that lies between steps matches none, so nothing is
        // applied.
        for (int j = 0; j <= this.maxIndex; j++) {
            // A failure for one section, such as a missing camera manager, is dropped and the loop
            // continues.
            try {
                if (this.activity.previewController != null) {
                    // Example: with pinchStep 0.5 and baseIndex -2, progress 0.5 matches j=3. The
                    // camera then gets step 1, and the labels show formatZoom(0.5).
                    if (Math.abs(progress - (this.activity.previewController.pinchStep * ((float) (this.baseIndex + j)))) < 0.01f) {
                        // The camera takes the integer step index, not the scaled value.
                        this.activity.previewController.cameraManager.setExposureCompensation(this.baseIndex + j);
                        String zoomText = String.valueOf(MainCameraActivity.formatZoom(this.activity.previewController.pinchStep * ((float) (this.baseIndex + j))));
                        // A zero value formatted as "0.0" is shown as "0", the same text the
                        // settings runnable puts in nightLabel.
                        if (zoomText.equals("0.0")) {
                            zoomText = "0";
                        }
                        if (this.activity.nightLabel != null) {
                            this.activity.nightLabel.setText(zoomText);
                        }
                        if (this.activity.hintText != null) {
                            this.activity.hintText.setText(zoomText);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // This runs after every progress event, matched or not, and hands the activity a new
        // BrightnessOption to schedule hiding the hint.
        this.activity.scheduleHintHide(this.activity.new BrightnessOption((byte) 0));
    }
}
