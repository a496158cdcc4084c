package com.image.singleselector;

import android.view.View;

/**
 * Debounced click that forwards to an accessor on the activity.
 */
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
    if (System.currentTimeMillis() - this.owner.lastClickTime > 500L)
    {
      ShowProductImageActivity.access$7000(this.owner);
      this.owner.lastClickTime = System.currentTimeMillis();
    }
  }
}
