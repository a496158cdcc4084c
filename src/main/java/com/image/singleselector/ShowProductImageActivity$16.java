/*
 * Opens the image editor on the item the owning activity is showing. It ignores taps within 500 ms
 * of the activity's shared lastTime, takes the path at imageSelector.currentIndex from imagePaths,
 * and stops if that path is not an image file. Otherwise it makes sure the save folder exists and
 * passes the source path and a new output path to EditorActivity.start.
 */
package com.image.singleselector;

import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditorActivity;

import java.io.File;
import java.util.Date;

final class ShowProductImageActivity$16
  implements View.OnClickListener
{
  final ShowProductImageActivity owner;

  ShowProductImageActivity$16(ShowProductImageActivity paramShowProductImageActivity)
  {
    this.owner = paramShowProductImageActivity;
  }
  
  public final void onClick(View paramView)
  {
    // ignore clicks that follow the previous one within 500 ms
    if (System.currentTimeMillis() - this.owner.lastTime > 500L)
    {
      try
      {
        int i = this.owner.imageSelector.currentIndex;
        if ((i >= 0) && (i < this.owner.imagePaths.size()))
        {
          this.owner.currentPath = ((String)this.owner.imagePaths.get(i));
          boolean bool = ShowProductImageActivity.isImageFile(this.owner.currentPath);
          if (!bool) {
            return;
          }
          File localFile = new File(this.owner.getSaveFolderPath());
          if (!localFile.exists()) {
            localFile.mkdirs();
          }
          // The output name is IMG_, then the activity's fileNameFormat applied to the current
          // time, then .jpg. Its absolute path is stored on the activity in videoShootPath before
          // the editor starts.
          File localOutputFile = new File(localFile, "IMG_" + this.owner.fileNameFormat.format(new Date()) + ".jpg");
          this.owner.videoShootPath = localOutputFile.getAbsolutePath();
          EditorActivity.start(this.owner, this.owner.currentPath, this.owner.videoShootPath, "single_image_to_edit");
        }
      }
      catch (Exception localException) {}
      // This runs after the try even when the index is out of range or an exception was swallowed.
      // The early return for a non-image path skips it, so that case leaves lastTime unchanged.
      this.owner.lastTime = System.currentTimeMillis();
    }
  }
}
