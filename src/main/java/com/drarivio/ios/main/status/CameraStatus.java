/*
 * Answers camera questions through the static calls of the android.hardware.Camera API; only
 * camera 0's facing is looked at.
 */
package com.drarivio.ios.main.status;

import android.hardware.Camera;

/** What the device's cameras are. */
public final class CameraStatus {
    private CameraStatus() {
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /** The facing of the first camera (Camera.CameraInfo.CAMERA_FACING_*), or -1 with no camera. */
    public static int getCameraFacing() {
        if (Camera.getNumberOfCameras() == 0) {
            // -1 can't be mistaken for a facing, whose constants are 0 for back and 1 for front.
            return -1;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        return info.facing;
    }
}
