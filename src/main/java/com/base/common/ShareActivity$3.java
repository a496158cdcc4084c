/*
 * Click handler bound to a ShareActivity that sends the local broadcast "show_coin_system_view",
 * dropping taps that come within 500 ms of the last accepted one.
 */
package com.base.common;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

/** The coin counter: asks the camera screen for the coin view, with the shared 500 ms debounce. */
final class ShareActivity$3 implements View.OnClickListener {
    final ShareActivity activity;

    ShareActivity$3(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - activity.lastClickTime > 500) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("show_coin_system_view"));
            // The time is stamped only on an accepted tap: with taps at 0, 300 and 600 ms, the 300
            // one is dropped and 600 passes.
            activity.lastClickTime = System.currentTimeMillis();
        }
    }
}
