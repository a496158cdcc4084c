/*
 * Opens or closes the more menu from one button. A visible menuPanel is closed. Otherwise settings
 * mode and the timer menu are closed first, then the panel is shown and openMoreMenu runs.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

final class MenuToggleListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  MenuToggleListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.activity.menuPanel != null) && (this.activity.menuPanel.getVisibility() == 0))
    {
      // closeMenu also clears the more button's open state, which the preview tap reads.
      this.activity.closeMenu();
      return;
    }
    if (this.activity.isSettingsShown())
      this.activity.exitSettingsMode();
    if (this.activity.isTimerSelected())
      this.activity.hideTimerMenu();
    if (this.activity.menuPanel != null)
      this.activity.menuPanel.setVisibility(0);
    MainCameraActivity.openMoreMenu(this.activity);
  }
}
