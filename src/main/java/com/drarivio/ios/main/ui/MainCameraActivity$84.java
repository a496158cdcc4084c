/*
 * Handler bound to the given Looper that serves two requests from the activity; any other what
 * value is ignored. A what of 1 asks the preview renderer for a frame and queues
 * MainCameraActivity$84$1 on the UI thread. A what of 2 blurs lastFrame and posts the first stage
 * of a mode switch to uiHandler.
 */
package com.drarivio.ios.main.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import com.drarivio.ios.main.indicator.IndicatorState;
import com.drarivio.ios.main.util.BlurUtils;

final class MainCameraActivity$84 extends Handler {
    final MainCameraActivity this$0;

    MainCameraActivity$84(final MainCameraActivity this$0, final Looper looper) {
        super(looper);
        this.this$0 = this$0;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 1: {
                // suppressed (the strip's ready flag) is cleared around the render request and
                // runnable post, then set again before the delayed follow-up.
                IndicatorState.suppressed = false;
                this.this$0.previewController.renderer.requestRender();
                this.this$0.runOnUiThread(new MainCameraActivity$84$1(this));
                IndicatorState.suppressed = true;
                if (!IndicatorState.enabled) {
                    // Only the disabled-indicator path schedules MainCameraActivity$84$2's follow-up
                    // 350 ms later.
                    this.this$0.getWindow().getDecorView().postDelayed(new MainCameraActivity$84$2(this), 350L);
                }
                break;
            }
            case 2: {
                final ImageView v = (ImageView)this.this$0.findViewById(2131231177);
                // The blur runs here on this handler's looper; only the finished bitmap and the
                // view reference go to uiHandler, where they are applied.
                final Bitmap blur = BlurUtils.blur(MyApplication.getAppContext(), this.this$0.lastFrame, 20, 0.25f);
                this.this$0.uiHandler.post(new MainCameraActivity$84$3(this, v, blur));
                break;
            }
        }
    }
}
