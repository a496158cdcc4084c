/*
 * Dismisses the dialog passed in at construction when the view it listens to is clicked; the
 * activity reference is kept alongside it.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductImageActivity$19
  implements View.OnClickListener
{
  final ShowProductImageActivity activity;
  final Dialog dialog;

  ShowProductImageActivity$19(ShowProductImageActivity paramShowProductImageActivity, Dialog paramDialog)
  {
    this.activity = paramShowProductImageActivity;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
