/*
 * Touch listener that calls a with a new WhiteBalanceOption on every touch and returns false, so
 * the view still receives and handles the event.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

    final class MainCameraActivity$66 implements View.OnTouchListener {
        final MainCameraActivity this$0;

        MainCameraActivity$66(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final boolean onTouch(View view, MotionEvent event) {
            this$0.a(this$0.new WhiteBalanceOption((byte) 0));
            return false;
        }
    }
