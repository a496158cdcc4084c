package com.drarivio.ios.main.util;

import android.content.Context;

import com.drarivio.ios.main.ui.MyApplication;

/** Whether the camera is in the middle of a shot or a recording, when a switch must wait. */
public final class CameraState {
    private CameraState() {
    }

    public static boolean isBusy(Context context) {
        return MyApplication.capturing || MyApplication.captureInProgress || MyApplication.recording;
    }
}
