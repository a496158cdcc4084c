package com.drarivio.ios.main.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * The compare button (settingsButton): pressing shows the plain preview, releasing puts the
 * filter and effects back; the button image follows.
 */
final class ButtonTouchListener
  implements View.OnTouchListener
{
  final MainCameraActivity activity;

  ButtonTouchListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    // 0 is ACTION_DOWN and 1 is ACTION_UP.
    case 0:
      MainCameraActivity.applyPassthroughEffect(this.activity);
      this.activity.settingsButton.setImageResource(2131165549);
      break;
    case 1:
      MainCameraActivity.restoreEffects(this.activity);
      this.activity.settingsButton.setImageResource(2131165546);
      break;
    default:
      break;
    }
    // Always consumes the touch, so click listeners on this view never fire.
    return true;
  }
}
