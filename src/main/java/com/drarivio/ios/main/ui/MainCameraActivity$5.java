/*
 * Sets the camera's exposure compensation from a slider step and moves the exposure slider to
 * match, with step 0 standing for a default of 4.
 */
package com.drarivio.ios.main.ui;

import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.preview.CameraPreview;

final class MainCameraActivity$5 implements Runnable {
    final MainCameraActivity mainActivity;
    final int step;

    MainCameraActivity$5(MainCameraActivity paramMainCameraActivity, int paramInt) {
        mainActivity = paramMainCameraActivity;
        step = paramInt;
    }

    public final void run() {
        if (mainActivity.glController != null) {
            CameraPreview localCameraPreview = mainActivity.glController.cameraManager;
            if (localCameraPreview != null) {
                CameraPreview.CameraCapabilities localCameraCapabilities = localCameraPreview.getCapabilities();
                // Without capabilities, or when exposure cannot be compensated, nothing changes.
                if ((localCameraCapabilities != null) && (localCameraCapabilities.exposureSupported)) {
                    // Step 0 maps to 4 above the minimum; with minExposure -6 the camera gets -2
                    // and the slider shows 4.
                    if (step == 0) {
                        // Synchronizes on the camera object; if it is not previewing the value is
                        // not sent, but the slider below still updates.
                        synchronized (localCameraPreview) {
                            if (localCameraPreview.previewing) {
                                try {
                                    localCameraPreview.setExposureCompensation(4 + localCameraCapabilities.minExposure);
                                } catch (RuntimeException exception) {
                                    try {
                                        ToastUtil.makeText(mainActivity, mainActivity.getResources().getString(2131493038)).show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        mainActivity.exposureSeekBar.setProgress(4);
                        // Returns so the general step path below does not run as well.
                        return;
                    }
                    synchronized (localCameraPreview) {
                        if (localCameraPreview.previewing) {
                            try {
                                // Other steps are offsets from minExposure: step 3 with minimum -6
                                // sends -3.
                                localCameraPreview.setExposureCompensation(step + localCameraCapabilities.minExposure);
                            } catch (RuntimeException exception) {
                                try {
                                    ToastUtil.makeText(mainActivity, mainActivity.getResources().getString(2131493038)).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                    // Progress equals the step, keeping the slider on the same scale as the offset
                    // sent.
                    mainActivity.exposureSeekBar.setProgress(step);
                }
            }
        }
    }
}
