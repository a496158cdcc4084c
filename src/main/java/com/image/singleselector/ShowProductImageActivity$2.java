/*
 * Debounced click handler that leaves this screen in one of two ways, chosen by the
 * is_select_image_from_gallery preference. In the gallery case, it sets
 * is_reload_image_from_sdcard to true. It also sends a local reload_image_from_sdcard broadcast
 * when the activity has flagged an image or video reload, then finishes with the activity_out
 * animation. Otherwise it clears that preference, opens ImageProductActivity on the activity's
 * folderPath and finishes with activity_in.
 */
package com.image.singleselector;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.base.common.rate.EditionChecker;

final class ShowProductImageActivity$2
  implements View.OnClickListener
{
  final ShowProductImageActivity owner;

  ShowProductImageActivity$2(ShowProductImageActivity paramShowProductImageActivity)
  {
    this.owner = paramShowProductImageActivity;
  }
  
  public final void onClick(View paramView)
  {
    if (System.currentTimeMillis() - this.owner.lastTime > 500L)
    {
      if (PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_select_image_from_gallery", false))
      {
        PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putBoolean("is_reload_image_from_sdcard", true).apply();
        // The intent goes through LocalBroadcastManager, so only receivers registered with it
        // inside this app get it.
        if ((this.owner.reloadImage) || (this.owner.reloadVideo)) {
          LocalBroadcastManager.getInstance(this.owner).sendBroadcast(new Intent("reload_image_from_sdcard"));
        }
        this.owner.finish();
        this.owner.overridePendingTransition(0, R.anim.activity_out);
      }
      else
      {
        PreferenceManager.getDefaultSharedPreferences(this.owner).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
        // The next screen is opened before finish, so the activity_in transition is applied as
        // this one closes.
        ImageProductActivity.open(this.owner, this.owner.folderPath);
        this.owner.finish();
        this.owner.overridePendingTransition(R.anim.activity_in, 0);
      }
      if ((EditionChecker.isProFlavor(this.owner.getPackageName())) || (EditionChecker.isMainFlavor(this.owner.getPackageName())) || (EditionChecker.isLiteFlavor(this.owner.getPackageName())))
      {
        // fb_show_interval_times is stored as a string and parsed here. nextInt needs a value of
        // at least 1, and a value of 1 always yields 0.
        int i = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.owner).getString("fb_show_interval_times", "1")).intValue();
        if ((this.owner.random.nextInt(i) == 0) && (!PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_remove_ad", false)) && (!PreferenceManager.getDefaultSharedPreferences(this.owner).getBoolean("is_prime_month", false))) {}
      }
      this.owner.lastTime = System.currentTimeMillis();
    }
  }
}
