/*
 * Reports busy when either of the two static flags on MyApplication is set.
 */
package com.drarivio.ios.main.util;

import android.content.Context;

import com.drarivio.ios.main.ui.MyApplication;

/** Whether a clip is recording or being saved, when a switch must wait. */
public final class CameraState {
    private CameraState() {
    }

    public static boolean isBusy(Context context) {
        return MyApplication.longPressActive || MyApplication.timerEnabled;
    }
}
