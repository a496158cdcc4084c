/*
 * Taps first hide the hint and panels and stop if FormatUtils.isInvalidCode rejects b.a(). An
 * unselected videoModeButton then takes a photo, starts the progress timer and asks for a render
 * 100 ms later. A selected one only leaves settings mode.
 */
package com.drarivio.ios.main.ui;

import android.view.View;

import com.blankj.utilcode.util.b;
import com.drarivio.ios.main.util.FormatUtils;

final class RecordToggleListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  RecordToggleListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.hideHint();
    this.activity.dismissPanels();
    if (FormatUtils.isInvalidCode(b.a()))
      return;
    if (!this.activity.videoModeButton.isSelected())
    {
      this.activity.takePhoto();
      MainCameraActivity.startProgressTimer(this.activity);
      this.activity.videoModeButton.postDelayed(new RefreshPreviewRunnable(this), 100L);
      return;
    }
    this.activity.exitSettingsMode();
  }
}
