/*
 * A click listener that leaves the viewer, debounced at 500 ms through host.lastTime. When
 * is_select_image_from_gallery is true, it stores is_reload_image_from_sdcard as true, may
 * broadcast reload_image_from_sdcard, and finishes. Otherwise it stores false, opens
 * ImageProductActivity for host.folderPath, and finishes.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$4 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$4(ShowProductImageActivity host) {
        this.host = host;
    }

    @Override public final void onClick(View view) {
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            boolean isSelectImageFromGallery = PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_select_image_from_gallery", false);
            // The preference is written with apply() before finish is called. apply updates the
            // in-memory preferences at once, while the disk write happens later.
            if (isSelectImageFromGallery) {
                PreferenceManager.getDefaultSharedPreferences(host).edit()
                        .putBoolean("is_reload_image_from_sdcard", true)
                        .apply();
                // The favorite toggle sets reloadVideo to true on an add and to false on a
                // removal. The broadcast goes out only when reloadImage or reloadVideo is true at
                // the time of this click.
                if (host.reloadImage || host.reloadVideo) {
                    LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("reload_image_from_sdcard"));
                }
                host.finish();
                host.overridePendingTransition(0, R.anim.activity_out);
            } else {
                PreferenceManager.getDefaultSharedPreferences(host).edit()
                        .putBoolean("is_reload_image_from_sdcard", false)
                        .apply();
                ImageProductActivity.open(host, host.folderPath);
                host.finish();
                // This path uses activity_in as the enter animation, while the gallery path
                // animates only the exit with activity_out.
                host.overridePendingTransition(R.anim.activity_in, 0);
            }

            if (EditionChecker.isBasicEdition(host.getPackageName())
                    || EditionChecker.isProEdition(host.getPackageName())
                    || EditionChecker.isPlusEdition(host.getPackageName())) {
                // The same parse rules apply as elsewhere: a non-numeric string or a value of 0 or
                // less throws here, after the host has already been finished.
                int times = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(host).getString("fb_show_interval_times", "1"));
                if (host.random.nextInt(times) == 0
                        && !PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_remove_ad", false)) {
                    if (!PreferenceManager.getDefaultSharedPreferences(host).getBoolean("is_prime_month", false)) {
                    }
                }
            }

            host.lastTime = System.currentTimeMillis();
        }
    }
}
