/*
 * Zooms from the shutter button's zoom gesture. Each call moves the preview's level by the
 * difference to the requested level and shows the ratio as a hint. The thumbnail and shutter stay
 * hidden until the gesture ends outside settings mode.
 */
package com.drarivio.ios.main.ui;

import com.drarivio.ios.main.preview.CameraPreview;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.util.FormatUtils;

final class ZoomGestureListener
  implements TakePhotoButton.ZoomListener
{
  final MainCameraActivity activity;

  ZoomGestureListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onZoom(float zoom)
  {
    CameraPreview preview = this.activity.glController.cameraManager;
    if (preview != null)
    {
      // zoom is a level in 0..1 of the full range, the one adjustZoom keeps.
      preview.adjustZoom(zoom - preview.zoomLevel);
      this.activity.showHint("x " + FormatUtils.formatOneDecimal(this.activity.glController.getZoomRatio()));
    }
    this.activity.previewImage.setVisibility(4);
    this.activity.shutterButton.setVisibility(4);
  }

  @Override
  public final void onZoomEnd()
  {
    // In settings mode both views stay hidden after the gesture.
    if (!this.activity.inSettingsMode)
    {
      this.activity.previewImage.setVisibility(0);
      this.activity.shutterButton.setVisibility(0);
    }
  }
}
