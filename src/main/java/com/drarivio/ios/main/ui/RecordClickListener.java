/*
 * While isCapturing, the static isGridShown flag holds the paused state. The audio and video
 * encoders are reached through previewController, renderer and captureHandler, each null-checked,
 * and are paused or resumed together. The paused time is folded into recordStartTime so the
 * recording clock leaves it out.
 */
package com.drarivio.ios.main.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.glessential.CameraPreviewController;
import com.drarivio.ios.main.glessential.GLRender;
import com.drarivio.ios.main.encoder.GLRecordHelper;
import com.drarivio.ios.main.util.ScreenUtil;

/**
 * The thumbnail (previewImage) while recording: with pause enabled it pauses and resumes; an
 * active recording is stopped through the shutter;
 * otherwise a toast is shown.
 */
final class RecordClickListener
  implements View.OnClickListener
{
  final MainCameraActivity activity;

  RecordClickListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (MainCameraActivity.isCapturing)
    {
      if (!MainCameraActivity.isGridShown)
      {
        MainCameraActivity.isGridShown = true;
        if (this.activity.previewController != null)
        {
          CameraPreviewController controller = this.activity.previewController;
          // On pause, elapsedTime holds the moment of pausing. On resume it is turned into the
          // paused duration.
          controller.elapsedTime = System.currentTimeMillis();
          if (controller.renderer != null)
          {
            GLRender renderer = controller.renderer;
            if (renderer.captureHandler != null)
            {
              GLRecordHelper session = renderer.captureHandler;
              if (session.audioEncoder != null)
                session.audioEncoder.pause();
              if (session.videoEncoder != null)
                session.videoEncoder.pause();
            }
          }
        }
        this.activity.previewImage.setImageResource(2131165897);
        View blinkView = this.activity.findViewById(2131231226);
        // The blink animator is built once and reused. It fades alpha 0 to 1 to 0 over 1000 ms,
        // with repeat mode 1 (restart) and repeat count -1 (infinite).
        if (this.activity.loadingAnimator == null)
        {
          this.activity.loadingAnimator = ObjectAnimator.ofFloat(blinkView, "alpha", new float[] { 0.0F, 1.0F, 0.0F });
          this.activity.loadingAnimator.setRepeatMode(1);
          this.activity.loadingAnimator.setRepeatCount(-1);
          this.activity.loadingAnimator.setDuration(1000L);
        }
        this.activity.loadingAnimator.start();
        return;
      }
      MainCameraActivity.isGridShown = false;
      if (this.activity.previewController != null)
      {
        CameraPreviewController controller = this.activity.previewController;
        // Example: a pause at 10000 ms and a resume at 13000 ms give elapsedTime 3000, so
        // recordStartTime moves 3000 ms later.
        controller.elapsedTime = (System.currentTimeMillis() - controller.elapsedTime);
        controller.recordStartTime = (controller.recordStartTime + controller.elapsedTime);
        if (controller.renderer != null)
        {
          GLRender renderer = controller.renderer;
          if (renderer.captureHandler != null)
          {
            GLRecordHelper session = renderer.captureHandler;
            if (session.audioEncoder != null)
              session.audioEncoder.resume();
            if (session.videoEncoder != null)
              session.videoEncoder.resume();
          }
        }
      }
      this.activity.previewImage.setImageResource(2131165898);
      // The blink may have stopped at any alpha, so the view is set back to fully opaque.
      this.activity.findViewById(2131231226).setAlpha(1.0F);
      if (this.activity.loadingAnimator != null)
        this.activity.loadingAnimator.cancel();
      return;
    }
    if (this.activity.isRecordingVideo)
    {
      // During a recording the tap ends it through takePhoto only when isAutoFocusEnabled is set;
      // otherwise the tap is ignored.
      if (!MainCameraActivity.isAutoFocusEnabled)
        return;
      this.activity.hideHint();
      this.activity.dismissPanels();
      this.activity.takePhoto();
      return;
    }
    if (this.activity.thumbnailIdle)
    {
      MainCameraActivity.openProductGallery(this.activity);
      return;
    }
    try
    {
      // Gravity 80 is Android's bottom gravity. The y offset of a third of the screen height lifts
      // the toast, for example 800 px on a 2400 px screen.
      int screenHeight = ScreenUtil.getScreenHeight();
      ToastUtil toast = ToastUtil.makeText(this.activity, "");
      View toastView = View.inflate(this.activity, 2131361961, null);
      TextView messageView = (TextView)toastView.findViewById(2131231503);
      if (this.activity.isVideoMode)
        messageView.setText("Generating video");
      else
        messageView.setText(this.activity.getResources().getString(2131493068));
      toast.setView(toastView);
      toast.setDuration(0);
      toast.setGravity(80, 0, screenHeight / 3);
      toast.show();
    }
    catch (Exception exception)
    {
    }
  }
}
