/*
 * Dismisses the video details dialog it was built with when the OK area of the details view from
 * ShowProductImageActivity$17 is tapped.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductImageActivity$17$1
  implements View.OnClickListener
{
  final ShowProductImageActivity$17 owner;
  final Dialog dialog;

  ShowProductImageActivity$17$1(ShowProductImageActivity$17 param17, Dialog paramDialog)
  {
    this.owner = param17;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
