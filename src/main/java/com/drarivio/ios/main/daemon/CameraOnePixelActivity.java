package com.drarivio.ios.main.daemon;

import android.app.Activity;

/**
 * The one-pixel keep-alive screen; the camera screen finishes any such screen when it gets the
 * focus. Nothing in the app opens it.
 */
public class CameraOnePixelActivity extends Activity {
}
