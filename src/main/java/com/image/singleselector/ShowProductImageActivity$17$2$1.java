/*
 * Closes the image details dialog shown by the background lookup in ShowProductImageActivity$17$2.
 * It is attached to that dialog's OK area once the dialog is created.
 */
package com.image.singleselector;

import android.app.Dialog;
import android.view.View;

final class ShowProductImageActivity$17$2$1
  implements View.OnClickListener
{
  final ShowProductImageActivity$17$2 owner;
  final Dialog dialog;

  ShowProductImageActivity$17$2$1(ShowProductImageActivity$17$2 param2, Dialog paramDialog)
  {
    this.owner = param2;
    this.dialog = paramDialog;
  }
  
  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
