package com.drarivio.ios.main.ui;

/**
 * Posted by RecordToggleListener to refresh the preview once it exists.
 */
final class RefreshPreviewRunnable
  implements Runnable
{
  final RecordToggleListener listener;

  RefreshPreviewRunnable(RecordToggleListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    // The renderer may not exist yet, so this is null-checked.
    if (this.listener.activity.glRender != null)
      this.listener.activity.glRender.requestRender();
  }
}
