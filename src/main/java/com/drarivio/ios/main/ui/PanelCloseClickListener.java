package com.drarivio.ios.main.ui;

import android.view.View;

import com.drarivio.ios.main.util.FormatUtils;

/**
 * The effect tag (captureLayout): clears the effect and resets the effects controller if a reset
 * is pending.
 */
final class PanelCloseClickListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  PanelCloseClickListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Does nothing when the current code is invalid.
    if (FormatUtils.isInvalidCode(MyApplication.currentCode))
      return;
    this.activity.clearEffects();
    this.activity.captureLayout.setVisibility(4);
    this.activity.settingsButton.setVisibility(4);
    // The compare button stays while a filter or beauty is still applied.
    if ((this.activity.filterApplied) || (this.activity.beautyActive))
      this.activity.settingsButton.setVisibility(0);
    if (this.activity.effectsPending)
    {
      this.activity.effectsPending = false;
      // effectsPending is cleared first, so the reset to state 6 and position 0 happens only once.
      this.activity.effectsController.setState(6);
      this.activity.effectsController.setPosition(0);
    }
  }
}
