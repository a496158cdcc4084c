package com.drarivio.ios.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.drarivio.ios.main.util.FormatUtils;

/**
 * The filter tag (filterPanel): clears the filter and hides itself.
 */
final class SubMenuClickListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  SubMenuClickListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (FormatUtils.isInvalidCode(b.a()))
      return;
    this.activity.clearFilter();
    this.activity.filterPanel.setVisibility(4);
    this.activity.settingsButton.setVisibility(4);
    // The compare button stays while an effect or beauty is still applied.
    if ((this.activity.captureQueued) || (this.activity.beautyActive))
      this.activity.settingsButton.setVisibility(0);
  }
}
