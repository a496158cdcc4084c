package com.drarivio.ios.main.ui;

import android.os.Handler;

import com.base.common.toast.ToastUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.drarivio.ios.main.ui.module.TakePhotoButton;

/**
 * Long press. In mode 0 (frontModeOn) and not locked it starts a clip; otherwise it starts burst
 * photos, which are skipped in video mode, with HDR on, or when locked.
 */
final class HoldGestureListener
  implements TakePhotoButton.HoldListener
{
  final MainCameraActivity activity;

  HoldGestureListener(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onHoldStart()
  {
    if ((MyApplication.frontModeOn) && (!this.activity.isLocked))
    {
      try
      {
        // Recording needs the microphone, so without that permission only a hint is shown.
        if (!PermissionUtils.isGranted("android.permission.RECORD_AUDIO"))
        {
          this.activity.requestMicrophonePermission();
          return;
        }
      }
      catch (Exception exception)
      {
        try
        {
          ToastUtil.makeText(this.activity, 2131493120).show();
          return;
        }
        catch (Exception ignored)
        {
          return;
        }
      }
      try
      {
        if (this.activity.isPreviewReady)
          this.activity.isCountingDown = true;
        if (this.activity.isFlashTimerActive())
          this.activity.cancelFlashTimer();
        this.activity.resetUi();
        this.activity.dismissPanels();
        MainCameraActivity.resetTimer();
        this.activity.recordProgressBar.setVisibility(0);
        // A ratio between 1.8 and 1.9 uses the larger 1.3x scale; every other ratio uses 1.2x.
        if ((MainCameraActivity.aspectRatio > 1.8D) && (MainCameraActivity.aspectRatio < 1.9D))
          this.activity.recordProgressBar.animate().scaleX(1.3F).scaleY(1.3F).setDuration(200L).start();
        else
          this.activity.recordProgressBar.animate().scaleX(1.2F).scaleY(1.2F).setDuration(200L).start();
        // Message 275 fires after the 200 ms animation; onHoldEnd removes it if the hold ends
        // first.
        this.activity.timeoutHandler.sendEmptyMessageDelayed(275, 200L);
      }
      catch (Exception ignored)
      {
      }
      return;
    }
    // Index 1 of sceneOptions holds the HDR setting.
    if ((!this.activity.isVideoMode) && (!((String)this.activity.colorItems.get(1)).equals("hdr_on")) && (!this.activity.isLocked))
    {
      this.activity.continuousShooting = true;
      this.activity.resetUi();
      MyApplication.holdActive = true;
      this.activity.shotHandler.sendEmptyMessage(0);
    }
  }

  @Override
  public final void onHoldEnd()
  {
    if ((MyApplication.frontModeOn) && (!this.activity.isLocked))
    {
      // If the clip hasn't started, the delayed start is cancelled and the UI is reset immediately.
      if (!MyApplication.timerEnabled)
      {
        this.activity.timeoutHandler.removeMessages(275);
        this.activity.resetProgress();
        this.activity.resetCaptureState();
        MainCameraActivity.resetTimer();
        this.activity.AReleaser();
        return;
      }
      MyApplication.timerEnabled = false;
      this.activity.AReleaser();
      if (this.activity.takePhotoButton != null)
      {
        if (MainCameraActivity.aspectRatio > 1.8D)
          this.activity.takePhotoButton.setImageResource(2131165771);
        else
          this.activity.takePhotoButton.setImageResource(2131165764);
      }
      // Too short or too long holds finish after a delay
      if ((System.currentTimeMillis() - this.activity.lastSensorTime < 1200L) || (System.currentTimeMillis() - this.activity.lastSensorTime > 10000L))
      {
        // The delay is 1900 minus the elapsed time. A 500 ms hold waits 1400 ms; a hold longer
        // than 1900 ms gives a negative delay, which runs at once.
        new Handler().postDelayed(new ResetCaptureRunnable(this), 1900L - (System.currentTimeMillis() - this.activity.lastSensorTime));
        return;
      }
      MainCameraActivity.resetTimer();
      this.activity.resetProgress();
      this.activity.resetCaptureState();
      if (this.activity.glController != null)
      {
        this.activity.glController.stopRecording();
        this.activity.enableFilterButton();
        return;
      }
    }
    // A burst ends on release. A shot still saving (isLocked) is the burst's own, so it opens no
    // review; nextShotRunnable ends the burst after it.
    else if (this.activity.continuousShooting)
    {
      if (!this.activity.isLocked)
        this.activity.continuousShooting = false;
      MainCameraActivity.stopVideoUi(this.activity);
      MyApplication.holdActive = false;
      this.activity.hintText.setText("");
      this.activity.hintText.setVisibility(8);
    }
  }
}
