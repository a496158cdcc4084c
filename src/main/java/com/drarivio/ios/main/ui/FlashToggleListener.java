package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.indicator.IndicatorState;

/**
 * Toggles the flash, but only while the indicator is in mode 2 and taps are enabled.
 */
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
    if ((IndicatorState.getCurrentMode() == 2) && (MainCameraActivity.tapEnabled))
    {
      if (this.activity.isPanelOpen())
        this.activity.closePanel();
      // When the grid is visible, clicking modeSwitch closes it first.
      if ((this.activity.gridVisible) && (this.activity.modeSwitch != null))
        this.activity.modeSwitch.performClick();
      // Both branches also clear pendingReset and push the new flash state to the camera.
      if (!MainCameraActivity.flashOn)
      {
        this.activity.flashIcon.setImageResource(2131165757);
        MainCameraActivity.flashOn = true;
        this.activity.pendingReset = false;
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
