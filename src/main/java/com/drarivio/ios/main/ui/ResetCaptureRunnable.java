package com.drarivio.ios.main.ui;

/**
 * Delayed finish for holds that ended too early or too late.
 */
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
    // Performs the same teardown as the normal hold-end path.
    MainCameraActivity.resetTimer();
    this.listener.activity.stopVideoUiDelayed();
    this.listener.activity.resetCaptureState();
    if (this.listener.activity.previewController != null)
    {
      this.listener.activity.previewController.stopRecording();
      this.listener.activity.updateFocusIndicator();
    }
  }
}
