/*
 * A click listener, debounced at 500 ms through host.lastTime, that finishes the host with the
 * activity_out exit animation after broadcasting finish_activity. When the notification preference
 * is true, it also broadcasts start_main_activity after finishing.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$3 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$3(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            // notification defaults to false, so a missing key takes the plain finish path.
            if (PreferenceManager.getDefaultSharedPreferences(host).getBoolean("notification", false)) {
                LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("finish_activity"));
                host.finish();
                host.overridePendingTransition(0, R.anim.activity_out);
                LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("start_main_activity"));
            } else {
                if (EditionChecker.isBasicEdition(host.getPackageName())
                        || EditionChecker.isProEdition(host.getPackageName())
                        || EditionChecker.isPlusEdition(host.getPackageName())) {
                    // fb_show_interval_times is stored as a string and parsed. A non-numeric value
                    // makes Integer.valueOf throw, and that exception leaves onClick before finish
                    // runs. The default "1" parses to 1.
                    int times = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(host).getString("fb_show_interval_times", "1"));
                    // nextInt(times) returns 0 with a chance of one in times. For example, times 3
                    // gives a one-in-three draw, and times 1 always gives 0. A value of 0 or less
                    // makes nextInt throw.
                    if (host.random.nextInt(times) == 0
                            && !PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_remove_ad", false)) {
                        PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_prime_month", false);
                    }
                }
                LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("finish_activity"));
                host.finish();
                host.overridePendingTransition(0, R.anim.activity_out);
            }

            host.lastTime = System.currentTimeMillis();
        }
    }
}
