/*
 * Touch listener that gives a text view a pressed colour and background while a finger is down or
 * moving on it, and a normal pair when the finger lifts.
 */
package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class MainCameraActivity$100 implements View.OnTouchListener {
    final MainCameraActivity activity;
    final TextView textView;

    MainCameraActivity$100(MainCameraActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
            case 2:
                this.textView.setTextColor(-1);
                this.textView.setBackgroundResource(2131165987);
                break;
            case 1:
                this.textView.setTextColor(-4374626);
                this.textView.setBackgroundResource(2131165985);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the restyle.
        return false;
    }
}
