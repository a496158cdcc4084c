/*
 * Touch listener that consumes every touch by returning true, so events never reach the view's own
 * handling.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

final class MainCameraActivity$140 implements View.OnTouchListener {
    final MainCameraActivity activity;

    MainCameraActivity$140(MainCameraActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
