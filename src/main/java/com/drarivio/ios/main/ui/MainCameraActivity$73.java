package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

    /**
     * Refreshes focus option state on touch; false keeps the list's own handling.
     */
    final class MainCameraActivity$73 implements View.OnTouchListener {
        final MainCameraActivity this$0;

        MainCameraActivity$73(MainCameraActivity activity) {
            this$0 = activity;
        }

        public final boolean onTouch(View view, MotionEvent event) {
            this$0.a(this$0.new FocusOption((byte) 0));
            return false;
        }
    }
