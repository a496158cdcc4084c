/*
 * Tracks device rotation through an OrientationEventListener, whose callback rounds sensor degrees
 * into orientation. It also builds the CameraConfig on first use. stop disables the listener only
 * once, and release also drops the config.
 */
package com.drarivio.ios.main.glasses.device.session;

import android.content.Context;
import android.view.OrientationEventListener;

import com.drarivio.ios.main.glessential.CameraConfig;

/** The camera screen's session: the device orientation while it runs, and the camera config. */
public class CameraSession {
    /** True from the moment the session's orientation listener is enabled until stop. */
    public boolean started;
    /** 1 while started, 0 when stopped. */
    public int state;
    public final OrientationEventListener orientationListener;
    private final Context context;
    private CameraConfig config;
    private int orientation;

    public CameraSession(Context context) {
        this.context = context;
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, 314 gives 270,
                    // and 350 wraps through 4 % 4 to 0. Unknown readings keep the last value.
                    orientation = ((degrees + 45) / 90 % 4) * 90;
                }
            }
        };
    }

    /** Device rotation rounded to 0, 90, 180 or 270 degrees. */
    public int currentOrientation() {
        return orientation;
    }

    public CameraConfig getConfig() {
        if (config == null) {
            // Built on first use; after release, the next call reads the camera service again.
            config = new CameraConfig(context);
        }
        return config;
    }

    public void stop() {
        if (started) {
            started = false;
            state = 0;
            orientationListener.disable();
        }
    }

    public void release() {
        stop();
        config = null;
    }
}
