/*
 * Toggles the flash on a tap, but only when the indicator is at index 2 and isAutoFocusEnabled is
 * set. It first leaves settings mode and, if a filter is applied, clicks the filter tag. It then
 * flips the static flashOn flag and swaps the flash icon.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;

final class FlashToggleListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  FlashToggleListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if ((IndicatorState.getCurrentIndex() == 2) && (MainCameraActivity.isAutoFocusEnabled))
    {
      if (this.activity.isSettingsShown())
        this.activity.exitSettingsMode();
      if ((this.activity.filterApplied) && (this.activity.filterPanel != null))
        this.activity.filterPanel.performClick();
      if (!MainCameraActivity.flashOn)
      {
        this.activity.flashIcon.setImageResource(2131165757);
        MainCameraActivity.flashOn = true;
        this.activity.pendingReset = false;
        // flashOn is changed before updateFlashState runs, so that call reads the new value.
        MainCameraActivity.updateFlashState(this.activity);
        return;
      }
      this.activity.flashIcon.setImageResource(2131165756);
      MainCameraActivity.flashOn = false;
      this.activity.pendingReset = false;
      MainCameraActivity.updateFlashState(this.activity);
    }
  }
}
