/*
 * A click listener that sends a local show_prime_view broadcast from both branches of the prime
 * edition check.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$29 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$29(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        // This is a debounce that shares host.lastTime with the other listeners. The time is
        // updated only for a click that passes, so taps within 500 ms of the last accepted click
        // do nothing.
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            if (EditionChecker.isPrimeEdition(host.getPackageName())) {
                LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("show_prime_view"));
            } else {
                LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("show_prime_view"));
            }

            host.lastTime = System.currentTimeMillis();
        }
    }
}
