/*
 * On each click, with no 500 ms guard, it broadcasts show_prime_view locally through
 * LocalBroadcastManager. The prime edition check picks between two branches that send identical
 * intents.
 */
package com.image.singleselector;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$32 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$32(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (EditionChecker.isPrimeEdition(host.getPackageName())) {
            LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("show_prime_view"));
        } else {
            LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("show_prime_view"));
        }
    }
}
