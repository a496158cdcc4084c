package com.drarivio.ios.main.preview;

public final class CameraPreview$2 implements Runnable {
   final CameraPreview val$preview;

   public CameraPreview$2(CameraPreview preview) {
      this.val$preview = preview;
   }

   @Override
   public final void run() {
      try {
         // The shutter flash. It must be posted to the UI thread. A failure is ignored.
         this.val$preview.activity.showFocusFlash();
      } catch (Exception ex) {
      }

   }
}
