/*
 * Sets the camera's exposure compensation from a slider step and shows the exposure slider
 * controls; step 0 stands for a default of 6.
 */
package com.drarivio.ios.main.ui;

import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.preview.CameraPreview;

final class MainCameraActivity$4 implements Runnable {
    final MainCameraActivity mainActivity;
    final int step;

    MainCameraActivity$4(MainCameraActivity paramMainCameraActivity, int paramInt) {
        mainActivity = paramMainCameraActivity;
        step = paramInt;
    }

    public final void run() {
        // Nothing runs unless both the controller and its camera exist.
        if (mainActivity.glController != null) {
            CameraPreview localCameraPreview = mainActivity.glController.cameraManager;
            if (localCameraPreview != null) {
                CameraPreview.CameraCapabilities localCameraCapabilities = localCameraPreview.getCapabilities();
                // Without capabilities the exposure and slider are left alone, but the controls
                // below are still shown.
                if (localCameraCapabilities != null) {
                    if (step == 0) {
                        // Synchronizes on the camera object and sends the value only while it is
                        // previewing; with minExposure -12, the default 6 sends -6.
                        synchronized (localCameraPreview) {
                            if (localCameraPreview.previewing) {
                                try {
                                    localCameraPreview.setExposureCompensation(6 + localCameraCapabilities.minExposure);
                                } catch (RuntimeException re) {
                                    try {
                                        ToastUtil.makeText(mainActivity, mainActivity.getResources().getString(2131493038)).show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        // Progress is the step itself, so the slider counts from minExposure
                        // rather than from zero compensation.
                        mainActivity.exposureSeekBar.setProgress(6);
                    } else {
                        synchronized (localCameraPreview) {
                            if (localCameraPreview.previewing) try {
                                // Other steps are offsets from the minimum: step 9 with
                                // minExposure -12 sends -3.
                                localCameraPreview.setExposureCompensation(step + localCameraCapabilities.minExposure);
                            } catch (RuntimeException re) {
                                try {
                                    ToastUtil.makeText(mainActivity, mainActivity.getResources().getString(2131493038)).show();
                                } catch (Exception e) {
                                }
                            }
                        }
                        mainActivity.exposureSeekBar.setProgress(step);
                    }
                }
                // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the effect button is hidden but
                // keeps its space in the layout.
                mainActivity.filterToggleButton.setSelected(true);
                mainActivity.filterToggleButton.setImageResource(2131165660);
                mainActivity.exposureSeekBar.setVisibility(0);
                mainActivity.effectButton.setVisibility(4);
                mainActivity.exposureMinIcon.setVisibility(0);
                mainActivity.exposureMaxIcon.setVisibility(0);
            }

        }
    }
}
