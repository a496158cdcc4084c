/*
 * Keeps the preview container in step with the GL root view. Each layout shift sets the
 * container's left margin to the negative shift, so a shift of 40 moves it 40 pixels left.
 */
package com.drarivio.ios.main.ui;

import android.widget.RelativeLayout;

import com.drarivio.ios.main.glessential.GLRootView;

final class PreviewLayoutListener
  implements GLRootView.LayoutShiftListener
{
  final MainCameraActivity activity;

  PreviewLayoutListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLayoutShift(int shift)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.activity.previewContainer.getLayoutParams();
    layoutParams.leftMargin = (-shift);
    this.activity.previewContainer.setLayoutParams(layoutParams);
  }
}
