/*
 * Touch listener that calls a with a new IsoOption on every touch and returns false, so the event
 * is not consumed and the view keeps handling it.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

    final class MainCameraActivity$71 implements View.OnTouchListener {
        final MainCameraActivity this$0;

        MainCameraActivity$71(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final boolean onTouch(View view, MotionEvent event) {
            this$0.a(this$0.new IsoOption((byte) 0));
            return false;
        }
    }
