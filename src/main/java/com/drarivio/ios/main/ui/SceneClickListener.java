/*
 * Handles the scene tap in priority order. A locked capture shows the default thumbnail, and night
 * mode at sceneOptions index 11 goes to handleNightOn. Otherwise, with isAutoFocusEnabled set and
 * the indicator at index 5, the top controls are hidden and the bottom panel is brought in.
 * fadeTransition picks a 600 ms slide, which hides bottomBarLayout at once, or a 400 ms fade whose
 * listener shows it again.
 */
package com.drarivio.ios.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarivio.ios.main.indicator.IndicatorState;

final class SceneClickListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  SceneClickListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.hideHint();
    if (this.activity.isLocked)
    {
      this.activity.showDefaultThumbnail();
      return;
    }
    if (((String)this.activity.sceneOptions.get(11)).equals("night_on"))
    {
      MainCameraActivity.handleNightOn(this.activity);
      return;
    }
    if (MainCameraActivity.isAutoFocusEnabled)
    {
      this.activity.dismissPanels();
      if (IndicatorState.getCurrentIndex() == 5)
      {
        this.activity.topBar.setVisibility(4);
        this.activity.zoomSeekBar.setVisibility(8);
        this.activity.indicatorView.setVisibility(4);
        this.activity.hideControls();
        ((RelativeLayout)this.activity.findViewById(2131231307)).setVisibility(0);
        // The slide starts one panel height below its place, for example 300 px down, and ends at
        // 0.
        int height = this.activity.bottomPanel.getHeight();
        if (!this.activity.fadeTransition)
        {
          ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this.activity.bottomPanel, "translationY", new float[] { height, 0.0F });
          slideAnimator.setDuration(600L);
          slideAnimator.start();
          this.activity.bottomBarLayout.setVisibility(8);
          return;
        }
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.activity.previewContainer, "alpha", new float[] { 0.0F, 1.0F });
        fadeAnimator.setDuration(400L);
        fadeAnimator.start();
        fadeAnimator.addListener(new PanelAnimationListener(this));
      }
    }
  }
}
