/*
 * Takes a photo on a shutter tap after hiding the hint and any open panels. FastClickUtil, keyed
 * on a view id, drops rapid repeat taps. An accepted tap gives a 2 ms vibration, creating and
 * caching the shared vibrator on first use, then calls takePhoto.
 */
package com.drarivio.ios.main.ui;

import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.VibrateUtils;
import com.drarivio.ios.main.ui.module.TakePhotoButton;
import com.drarivio.ios.main.util.FastClickUtil;

final class ShutterTapListener
implements TakePhotoButton.TapListener
{
    final MainCameraActivity activity;

    ShutterTapListener(MainCameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTap()
    {
        this.activity.hideHint();
        this.activity.dismissPanels();
        // Mode checks without any effect on the capture below
        if ((!this.activity.isVideoMode) && (this.activity.glController != null) && (this.activity.glController.enabled))
        {
        }
        if (!FastClickUtil.isFastClick(2131231548))
        {
            if (VibrateUtils.vibrator == null)
                VibrateUtils.vibrator = (Vibrator)Utils.getApp().getSystemService("vibrator");
            Vibrator vibrator = VibrateUtils.vibrator;
            // Without a vibrator service the photo is still taken.
            if (vibrator != null)
                vibrator.vibrate(2L);
            this.activity.takePhoto();
        }
    }
}
