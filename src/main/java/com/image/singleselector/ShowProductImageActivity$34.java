/*
 * A click listener that sends a local show_coin_system_view broadcast. Clicks within 500 ms of the
 * last accepted one are ignored, because host.lastTime is refreshed only after a broadcast is
 * sent.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

final class ShowProductImageActivity$34 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$34(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("show_coin_system_view"));

            host.lastTime = System.currentTimeMillis();
        }
    }
}
