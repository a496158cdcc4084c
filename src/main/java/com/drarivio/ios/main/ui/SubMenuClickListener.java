package com.drarivio.ios.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.drarivio.ios.main.util.FormatUtils;

/**
 * Toggles the sub menu and hides modeSwitch.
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
    // The sub menu button is shown again when the option is enabled or the sub menu is open.
    if ((this.activity.captureQueued) || (this.activity.beautyActive))
      this.activity.settingsButton.setVisibility(0);
  }
}
