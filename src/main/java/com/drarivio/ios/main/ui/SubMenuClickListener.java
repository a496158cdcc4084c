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
    this.activity.toggleSubMenu();
    this.activity.modeSwitch.setVisibility(4);
    this.activity.subMenuButton.setVisibility(4);
    // The sub menu button is shown again when the option is enabled or the sub menu is open.
    if ((this.activity.optionEnabled) || (this.activity.subMenuOpen))
      this.activity.subMenuButton.setVisibility(0);
  }
}
