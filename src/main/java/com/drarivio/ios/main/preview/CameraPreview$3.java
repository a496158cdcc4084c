/*
 * Runnable that has the given CameraPreview call takePictureSimple, which takes a picture and then
 * only restarts the preview.
 */
package com.drarivio.ios.main.preview;

public final class CameraPreview$3 implements Runnable {
   final CameraPreview val$preview;

   public CameraPreview$3(CameraPreview preview) {
      this.val$preview = preview;
   }

   @Override
   public final void run() {
      this.val$preview.takePictureSimple();
   }
}
