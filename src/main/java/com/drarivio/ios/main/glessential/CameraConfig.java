/*
 * Decides once, at construction, whether camera2 can be used. Below API 21 the answer is false
 * without calling any camera2 code. Otherwise every camera's hardware level is checked.
 */
package com.drarivio.ios.main.glessential;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/** What the device's cameras support, read once from the camera service. */
public final class CameraConfig {
    /** True when every camera offers more than the legacy level of the camera2 API. */
    public final boolean camera2Supported;

    public CameraConfig(Context context) {
        camera2Supported = Build.VERSION.SDK_INT >= 21 && readCamera2Support(context);
    }

    private static boolean readCamera2Support(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // A missing level counts as legacy, so one such camera makes the whole answer
                // false.
                if (level == null || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            // A device with no cameras reports false.
            return ids.length > 0;
        } catch (Exception e) {
            // Any exception while querying the camera service also gives false instead of
            // propagating.
            return false;
        }
    }
}
