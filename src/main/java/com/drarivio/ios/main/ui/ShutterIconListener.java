/*
 * Swaps the shutter image on press and release, choosing among twelve images. In video mode the
 * choice splits on isGridShown, which marks a paused recording; photo mode ignores it. Every
 * branch then checks whether aspectRatio is above 1.8, and each press image has a matching release
 * image in the same branch.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.ui.module.TakePhotoButton;

final class ShutterIconListener
  implements TakePhotoButton.IconListener
{
  final MainCameraActivity activity;

  ShutterIconListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onIconPressed()
  {
    if (this.activity.isVideoMode)
    {
      // isGridShown is the recording's paused flag (end_record_video clears it).
      if (MainCameraActivity.isGridShown)
      {
        // Example: aspectRatio 2.0 takes the first image and 1.78 takes the second; exactly 1.8
        // also takes the second.
        if (MainCameraActivity.aspectRatio > 1.8D)
        {
          this.activity.takePhotoButton.setImageResource(2131165767);
          return;
        }
        this.activity.takePhotoButton.setImageResource(2131165766);
        return;
      }
      if (MainCameraActivity.aspectRatio > 1.8D)
      {
        this.activity.takePhotoButton.setImageResource(2131165770);
        return;
      }
      this.activity.takePhotoButton.setImageResource(2131165769);
      return;
    }
    if (MainCameraActivity.aspectRatio > 1.8D)
    {
      this.activity.takePhotoButton.setImageResource(2131165849);
      return;
    }
    this.activity.takePhotoButton.setImageResource(2131165848);
  }

  @Override
  public final void onIconReleased()
  {
    if (this.activity.isVideoMode)
    {
      if (MainCameraActivity.isGridShown)
      {
        if (MainCameraActivity.aspectRatio > 1.8D)
        {
          this.activity.takePhotoButton.setImageResource(2131165768);
          return;
        }
        this.activity.takePhotoButton.setImageResource(2131165765);
        return;
      }
      if (MainCameraActivity.aspectRatio > 1.8D)
      {
        this.activity.takePhotoButton.setImageResource(2131165771);
        return;
      }
      this.activity.takePhotoButton.setImageResource(2131165764);
      return;
    }
    if (MainCameraActivity.aspectRatio > 1.8D)
    {
      this.activity.takePhotoButton.setImageResource(2131165850);
      return;
    }
    this.activity.takePhotoButton.setImageResource(2131165845);
  }
}
