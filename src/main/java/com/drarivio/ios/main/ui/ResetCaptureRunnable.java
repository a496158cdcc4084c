/*
 * Finishes a hold-to-record clip after HoldGestureListener's delay. It resets the timer, progress
 * and capture state, then stops recording and re-enables the filter button if glController exists.
 */
package com.drarivio.ios.main.ui;

final class ResetCaptureRunnable
  implements Runnable
{
  final HoldGestureListener listener;

  ResetCaptureRunnable(HoldGestureListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    MainCameraActivity.resetTimer();
    this.listener.activity.resetProgress();
    this.listener.activity.resetCaptureState();
    if (this.listener.activity.glController != null)
    {
      this.listener.activity.glController.stopRecording();
      this.listener.activity.enableFilterButton();
    }
  }
}
