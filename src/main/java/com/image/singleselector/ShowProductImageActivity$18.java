/*
 * Debounced click handler that calls RateApp.rateAppLate with the owning activity and the
 * arguments 0, 0 and true, then records the click time in the activity's shared lastTime.
 */
package com.image.singleselector;

import com.melbetor.camera.ios.icamera.rateapp.RateApp;
import android.view.View;

final class ShowProductImageActivity$18
  implements View.OnClickListener
{
  final ShowProductImageActivity owner;

  ShowProductImageActivity$18(ShowProductImageActivity paramShowProductImageActivity)
  {
    this.owner = paramShowProductImageActivity;
  }
  
  public final void onClick(View paramView)
  {
    if (System.currentTimeMillis() - this.owner.lastTime > 500L)
    {
      RateApp.rateAppLate(this.owner, 0, 0, true);
      this.owner.lastTime = System.currentTimeMillis();
    }
  }
}
