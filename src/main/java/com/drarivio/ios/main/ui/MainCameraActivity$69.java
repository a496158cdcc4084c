/*
 * Touch listener that calls a with a new ColorOption on every touch and returns false, leaving the
 * event unconsumed so the view still handles it.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

    final class MainCameraActivity$69 implements View.OnTouchListener {
        final MainCameraActivity this$0;

        MainCameraActivity$69(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final boolean onTouch(View view, MotionEvent event) {
            this$0.a(this$0.new ColorOption((byte) 0));
            return false;
        }
    }
