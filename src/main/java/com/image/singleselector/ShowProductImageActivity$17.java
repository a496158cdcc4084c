/*
 * Handles the details action. After the shared 500 ms debounce, it takes the path at the
 * selector's current index and shows a dialog built from dialog_detail. Paths containing .mp4 are
 * treated as video: they are measured from a retrieved frame, looked up among MediaStore video
 * rows and shown with a duration and no address. For other paths, packages that fail all three
 * EditionChecker flavor checks are measured and looked up right here and shown without an address.
 * The main, pro and lite flavors hand the same work to the ShowProductImageActivity$17$2 task,
 * which also resolves an address. Results are stored in fields on the activity, and the dialog
 * text reads them from there.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.base.common.rate.EditionChecker;

import java.io.File;
import java.util.Date;

final class ShowProductImageActivity$17
  implements View.OnClickListener
{
  final ShowProductImageActivity owner;

  ShowProductImageActivity$17(ShowProductImageActivity paramShowProductImageActivity)
  {
    this.owner = paramShowProductImageActivity;
  }
  
  public final void onClick(View paramView)
  {
    // ignore clicks that follow the previous one within 500 ms
    if (System.currentTimeMillis() - this.owner.lastTime > 500L)
    {
      // The bounds check covers an empty list and a negative index; either case leads to the error
      // toast.
      int i = this.owner.imageSelector.currentIndex;
      if ((i >= 0) && (i < this.owner.imagePaths.size()))
      {
        this.owner.currentPath = ((String)this.owner.imagePaths.get(i));
        // Video versus image is decided only by whether the path contains .mp4 anywhere, not by
        // its extension or contents.
        if (this.owner.currentPath.contains(".mp4")) {
          // All video work sits in one try, so any failure, such as a file the retriever cannot
          // open, ends the click with no dialog and no message.
          try
          {
            // Width and height come from the frame getFrameAtTime returns with no time argument.
            // The bitmap is recycled right away because only its size is needed.
            MediaMetadataRetriever localRetriever = new MediaMetadataRetriever();
            localRetriever.setDataSource(this.owner.currentPath);
            Bitmap localFrame = localRetriever.getFrameAtTime();
            this.owner.imageWidth = String.valueOf(localFrame.getWidth());
            this.owner.imageHeight = String.valueOf(localFrame.getHeight());
            localFrame.recycle();
            String[] localProjection = { "_id", "_display_name", "_data", "_size", "width", "height", "duration", "datetaken" };
            // Like the image lookups, this reads every external video row and matches the path in
            // Java.
            Cursor localCursor = this.owner.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localProjection, null, null, null);
            File localFile = new File(this.owner.currentPath);
            if (localCursor != null)
            {
              while (localCursor.moveToNext())
              {
                if (localCursor.getString(localCursor.getColumnIndexOrThrow("_data")).equals(localFile.getPath()))
                {
                  this.owner.displayName = localCursor.getString(localCursor.getColumnIndexOrThrow("_display_name"));
                  this.owner.dateTaken = localCursor.getString(localCursor.getColumnIndexOrThrow("datetaken"));
                  this.owner.fileSize = localCursor.getString(localCursor.getColumnIndexOrThrow("_size"));
                  // duration is read as a long in milliseconds and later formatted through
                  // durationFormat.
                  this.owner.videoDuration = localCursor.getLong(localCursor.getColumnIndexOrThrow("duration"));
                  this.owner.dataPath = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
                }
              }
              localCursor.close();
            }
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner);
            View localView = View.inflate(this.owner, R.layout.dialog_detail, null);
            localBuilder.setView(localView);
            TextView localTitleView = (TextView)localView.findViewById(R.id.title);
            ((TextView)localView.findViewById(R.id.address)).setVisibility(8);
            TextView localTimeView = (TextView)localView.findViewById(R.id.time);
            TextView localWidthView = (TextView)localView.findViewById(R.id.width);
            TextView localHeightView = (TextView)localView.findViewById(R.id.height);
            TextView localDurationView = (TextView)localView.findViewById(R.id.duration);
            // Only this branch shows the duration row, and the address row is hidden because no
            // location is looked up for video.
            localDurationView.setVisibility(0);
            TextView localSizeView = (TextView)localView.findViewById(R.id.size);
            TextView localPathView = (TextView)localView.findViewById(R.id.path);
            LinearLayout localOkLayout = (LinearLayout)localView.findViewById(R.id.ok);
            // The extension is removed at the last dot before the name becomes the title.
            if ((this.owner.displayName != null) && (this.owner.displayName.contains("."))) {
              this.owner.displayName = this.owner.displayName.substring(0, this.owner.displayName.lastIndexOf("."));
            }
            localTitleView.setText(this.owner.getResources().getString(R.string.image_title) + ": " + this.owner.displayName);
            try
            {
              localTimeView.setText(this.owner.getResources().getString(R.string.image_time) + ": " + this.owner.dateTimeFormat.format(Long.valueOf(this.owner.dateTaken)));
            }
            catch (Exception localException)
            {
              localTimeView.setText(this.owner.getResources().getString(R.string.image_time) + ": failure");
            }
            localWidthView.setText(this.owner.getResources().getString(R.string.image_width) + ": " + this.owner.imageWidth);
            localHeightView.setText(this.owner.getResources().getString(R.string.image_height) + ": " + this.owner.imageHeight);
            // The millisecond duration is wrapped in a Date and formatted with the activity's
            // durationFormat, so the text depends on that formatter's pattern and time zone.
            localDurationView.setText(this.owner.getResources().getString(R.string.video_duration) + ": " + this.owner.durationFormat.format(new Date(this.owner.videoDuration)));
            if (this.owner.fileSize != null)
            {
              // Example: 800,000 bytes is 781 KB, which is not above 1024, so 781 KB is shown.
              long l = Long.valueOf(this.owner.fileSize).longValue() / 1024L;
              if (l > 1024L) {
                localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.fileSize).longValue() / 1024L / 1024L + " MB");
              } else {
                localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.fileSize).longValue() / 1024L + " KB");
              }
            }
            else
            {
              localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": failure");
            }
            localPathView.setText(this.owner.getResources().getString(R.string.image_path) + ": " + this.owner.dataPath);
            Dialog localDialog = localBuilder.create();
            // OK dismisses the dialog through ShowProductImageActivity$17$1. Back still cancels
            // it, but outside touches do not.
            localOkLayout.setOnClickListener(new ShowProductImageActivity$17$1(this, localDialog));
            localDialog.setCancelable(true);
            localDialog.setCanceledOnTouchOutside(false);
            localDialog.show();
          }
          catch (Exception localException) {}
        }
        else if ((!EditionChecker.isMainFlavor(this.owner.getPackageName())) && (!EditionChecker.isProFlavor(this.owner.getPackageName())) && (!EditionChecker.isLiteFlavor(this.owner.getPackageName())))
        {
          // This branch handles non-video paths when the package matches none of the main, pro or
          // lite flavors. Everything runs on the UI thread and no address is looked up.
          BitmapFactory.decodeFile(this.owner.currentPath, this.owner.decodeOptions);
          this.owner.imageWidth = String.valueOf(this.owner.decodeOptions.outWidth);
          this.owner.imageHeight = String.valueOf(this.owner.decodeOptions.outHeight);
          // The bounds-only flag on the shared options is cleared so later decodes with the same
          // object return a bitmap.
          this.owner.decodeOptions.inJustDecodeBounds = false;
          String[] localProjection = { "_id", "_display_name", "_data", "_size", "datetaken" };
          Cursor localCursor = this.owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localProjection, null, null, null);
          File localFile = new File(this.owner.currentPath);
          // The fields are cleared before the rows are scanned, so an unmatched path shows null
          // instead of the previous item's values.
          this.owner.displayName = null;
          this.owner.dateTaken = null;
          this.owner.fileSize = null;
          this.owner.dataPath = null;
          if (localCursor != null)
          {
            while (localCursor.moveToNext())
            {
              // A null _data is skipped, and the last matching row wins if the same path appears
              // more than once.
              String str = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
              if ((str != null) && (str.equals(localFile.getPath())))
              {
                this.owner.displayName = localCursor.getString(localCursor.getColumnIndexOrThrow("_display_name"));
                this.owner.dateTaken = localCursor.getString(localCursor.getColumnIndexOrThrow("datetaken"));
                this.owner.fileSize = localCursor.getString(localCursor.getColumnIndexOrThrow("_size"));
                this.owner.dataPath = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
              }
            }
            localCursor.close();
          }
          if ((this.owner.displayName != null) && (this.owner.displayName.contains("."))) {
            this.owner.displayName = this.owner.displayName.substring(0, this.owner.displayName.lastIndexOf("."));
          }
          AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner);
          View localView = View.inflate(this.owner, R.layout.dialog_detail, null);
          localBuilder.setView(localView);
          TextView localTitleView = (TextView)localView.findViewById(R.id.title);
          TextView localTimeView = (TextView)localView.findViewById(R.id.time);
          TextView localAddressView = (TextView)localView.findViewById(R.id.address);
          TextView localWidthView = (TextView)localView.findViewById(R.id.width);
          TextView localHeightView = (TextView)localView.findViewById(R.id.height);
          ((TextView)localView.findViewById(R.id.duration)).setVisibility(8);
          TextView localSizeView = (TextView)localView.findViewById(R.id.size);
          TextView localPathView = (TextView)localView.findViewById(R.id.path);
          LinearLayout localOkLayout = (LinearLayout)localView.findViewById(R.id.ok);
          localTitleView.setText(this.owner.getResources().getString(R.string.image_title) + ": " + this.owner.displayName);
          try
          {
            localTimeView.setText(this.owner.getResources().getString(R.string.image_time) + ": " + this.owner.dateTimeFormat.format(Long.valueOf(this.owner.dateTaken)));
          }
          catch (Exception localException)
          {
            localTimeView.setText(this.owner.getResources().getString(R.string.image_time) + ": failure");
          }
          // This branch does no geocoding, so the address row is hidden rather than showing no.
          localAddressView.setVisibility(8);
          localWidthView.setText(this.owner.getResources().getString(R.string.image_width) + ": " + this.owner.imageWidth);
          localHeightView.setText(this.owner.getResources().getString(R.string.image_height) + ": " + this.owner.imageHeight);
          if (this.owner.fileSize != null)
          {
            // Sizes above 1024 KB are shown as whole MB, smaller ones as whole KB, with both
            // truncated.
            long l = Long.valueOf(this.owner.fileSize).longValue() / 1024L;
            if (l > 1024L) {
              localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.fileSize).longValue() / 1024L / 1024L + " MB");
            } else {
              localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.fileSize).longValue() / 1024L + " KB");
            }
          }
          else
          {
            localSizeView.setText(this.owner.getResources().getString(R.string.image_size) + ": failure");
          }
          localPathView.setText(this.owner.getResources().getString(R.string.image_path) + ": " + this.owner.dataPath);
          Dialog localDialog = localBuilder.create();
          localOkLayout.setOnClickListener(new ShowProductImageActivity$17$3(this, localDialog));
          localDialog.setCancelable(true);
          localDialog.setCanceledOnTouchOutside(false);
          // Exceptions from show are swallowed, so in that case the dialog does not appear and
          // nothing is reported.
          try
          {
            localDialog.show();
          }
          catch (Exception localException1) {}
        }
        else
        {
          // these editions look the details up in the background, including the address
          new ShowProductImageActivity$17$2(this).execute(new Void[0]);
        }
      }
      else
      {
        try
        {
          // Building and showing the toast is guarded, so a failure there does not escape the
          // click.
          ToastUtil.makeToast(this.owner, this.owner.getResources().getString(R.string.error)).show();
        }
        catch (Exception localException2) {}
      }
      // lastTime is updated on every debounced click, including the error toast and a swallowed
      // video failure.
      this.owner.lastTime = System.currentTimeMillis();
    }
  }
}
