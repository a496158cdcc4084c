/*
 * Gathers an image's details off the UI thread, then shows them in a dialog, for the editions that
 * ShowProductImageActivity$17 sends here. onPreExecute shows the activity's loading dialog.
 * doInBackground writes the pixel size, the MediaStore fields and an address built from EXIF GPS
 * data into fields on the activity. onPostExecute hides the loading dialog and fills the details
 * view from those same fields. Results travel through the shared activity fields, not the task's
 * return value, and AsyncTask runs onPostExecute only after doInBackground has finished writing
 * them.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Locale;

final class ShowProductImageActivity$17$2
  extends AsyncTask<Void, Integer, Void>
{
  final ShowProductImageActivity$17 owner;

  ShowProductImageActivity$17$2(ShowProductImageActivity$17 param17)
  {
    this.owner = param17;
  }

  /**
   * The Void result is always null, because every result is written to the activity instead.
   */
  protected final Void doInBackground(Void... paramVarArgs)
  {
    return queryImageInfo();
  }
  
  private Void queryImageInfo()
  {
    try
    {
      // Only outWidth and outHeight of the activity's shared decodeOptions are read after this
      // decode. BitmapFactory sets them to -1 when the file cannot be decoded, and they are stored
      // as strings.
      BitmapFactory.decodeFile(this.owner.owner.currentPath, this.owner.owner.decodeOptions);
      this.owner.owner.imageWidth = String.valueOf(this.owner.owner.decodeOptions.outWidth);
      this.owner.owner.imageHeight = String.valueOf(this.owner.owner.decodeOptions.outHeight);
      // Clearing the bounds-only flag on the shared options object means any later decode with it
      // returns a bitmap.
      this.owner.owner.decodeOptions.inJustDecodeBounds = false;
      String[] localProjection = { "_id", "_display_name", "_data", "_size", "datetaken" };
      // These four fields are cleared before the lookup, so a file with no MediaStore row shows
      // null rather than the previous item's values.
      this.owner.owner.displayName = null;
      this.owner.owner.dateTaken = null;
      this.owner.owner.fileSize = null;
      this.owner.owner.dataPath = null;
      // This queries every external image row with no selection and matches on the _data path in
      // Java, so the work grows with the size of the media library.
      Cursor localCursor = this.owner.owner.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localProjection, null, null, null);
      File localFile = new File(this.owner.owner.currentPath);
      if (localCursor != null)
      {
        while (localCursor.moveToNext())
        {
          // Rows with a null _data are skipped. The loop continues after a match, so if several
          // rows share the path, the last one's values remain.
          String str = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
          if ((str != null) && (str.equals(localFile.getPath())))
          {
            this.owner.owner.displayName = localCursor.getString(localCursor.getColumnIndexOrThrow("_display_name"));
            this.owner.owner.dateTaken = localCursor.getString(localCursor.getColumnIndexOrThrow("datetaken"));
            this.owner.owner.fileSize = localCursor.getString(localCursor.getColumnIndexOrThrow("_size"));
            this.owner.owner.dataPath = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
          }
        }
        localCursor.close();
      }
      // The extension is cut at the last dot, so a name like trip.final.jpg becomes trip.final.
      if ((this.owner.owner.displayName != null) && (this.owner.owner.displayName.contains("."))) {
        this.owner.owner.displayName = this.owner.owner.displayName.substring(0, this.owner.owner.displayName.lastIndexOf("."));
      }
      ExifInterface localExif = new ExifInterface(this.owner.owner.currentPath);
      // GPS position of the photo in decimal degrees
      float[] localLatLong = new float[2];
      List<Address> localAddresses = null;
      // getLatLong returns false when the EXIF data has no GPS position, which leaves
      // localAddresses null and the address cleared.
      if (localExif.getLatLong(localLatLong)) {
        // Reverse geocoding asks for at most one result in the device's default locale and runs
        // here on the worker thread.
        localAddresses = new Geocoder(this.owner.owner, Locale.getDefault()).getFromLocation(localLatLong[0], localLatLong[1], 1);
      }
      Address localAddress;
      if ((localAddresses != null) && (localAddresses.size() > 0)) {
        localAddress = localAddresses.get(0);
      } else {
        localAddress = null;
      }
      if (localAddress != null) {
        // The country, admin area, locality and sub-locality are joined with no separator, from
        // the broadest to the narrowest.
        this.owner.owner.locationAddress = (localAddress.getCountryName() + localAddress.getAdminArea() + localAddress.getLocality() + localAddress.getSubLocality());
      } else {
        this.owner.owner.locationAddress = null;
      }
    }
    catch (Exception localException)
    {
      // Any exception, from decoding, the query, EXIF or the geocoder, only clears the address.
      // Size and MediaStore fields keep whatever was set before the throw.
      this.owner.owner.locationAddress = null;
    }
    return null;
  }
  
  protected final void onPostExecute(Void paramVoid)
  {
    super.onPostExecute(paramVoid);
    try
    {
      // This hides the loading dialog shown in onPreExecute, and any exception while dismissing it
      // is swallowed.
      if ((this.owner.owner.loadingDialog != null) && (this.owner.owner.loadingDialog.isShowing())) {
        this.owner.owner.loadingDialog.dismiss();
      }
    }
    catch (Exception localException1) {}
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.owner.owner);
    View localView = View.inflate(this.owner.owner, R.layout.dialog_detail, null);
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
    localTitleView.setText(this.owner.owner.getResources().getString(R.string.image_title) + ": " + this.owner.owner.displayName);
    try
    {
      // dateTaken holds epoch milliseconds as text. Long.valueOf throws on null or non-numeric
      // text, and the catch turns that into the failure label.
      localTimeView.setText(this.owner.owner.getResources().getString(R.string.image_time) + ": " + this.owner.owner.dateTimeFormat.format(Long.valueOf(this.owner.owner.dateTaken)));
    }
    catch (Exception localException2)
    {
      localTimeView.setText(this.owner.owner.getResources().getString(R.string.image_time) + ": failure");
    }
    // Both branches make the address row visible; only the text changes, ending in no when no
    // address was found.
    if (this.owner.owner.locationAddress != null)
    {
      localAddressView.setVisibility(0);
      localAddressView.setText(this.owner.owner.getResources().getString(R.string.image_address) + ": " + this.owner.owner.locationAddress);
    }
    else
    {
      localAddressView.setVisibility(0);
      localAddressView.setText(this.owner.owner.getResources().getString(R.string.image_address) + ": no");
    }
    localWidthView.setText(this.owner.owner.getResources().getString(R.string.image_width) + ": " + this.owner.owner.imageWidth);
    localHeightView.setText(this.owner.owner.getResources().getString(R.string.image_height) + ": " + this.owner.owner.imageHeight);
    if (this.owner.owner.fileSize != null) {
      // fileSize is in bytes. Above 1024 KB it is shown in whole MB, otherwise in whole KB, and
      // both are truncated. For 5,000,000 bytes: 5,000,000/1024 = 4882 KB, which is above 1024, so
      // 4882/1024 = 4 MB is shown.
      if (Long.valueOf(this.owner.owner.fileSize).longValue() / 1024L > 1024L) {
        localSizeView.setText(this.owner.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.owner.fileSize).longValue() / 1024L / 1024L + " MB");
      } else {
        localSizeView.setText(this.owner.owner.getResources().getString(R.string.image_size) + ": " + Long.valueOf(this.owner.owner.fileSize).longValue() / 1024L + " KB");
      }
    } else {
      localSizeView.setText(this.owner.owner.getResources().getString(R.string.image_size) + ": failure");
    }
    localPathView.setText(this.owner.owner.getResources().getString(R.string.image_path) + ": " + this.owner.owner.dataPath);
    Dialog localDialog = localBuilder.create();
    localOkLayout.setOnClickListener(new ShowProductImageActivity$17$2$1(this, localDialog));
    // Back cancels the dialog but touches outside it do not; the OK area closes it through
    // ShowProductImageActivity$17$2$1.
    localDialog.setCancelable(true);
    localDialog.setCanceledOnTouchOutside(false);
    try
    {
      // Any exception from show is swallowed, so in that case the dialog does not appear and no
      // error is reported.
      localDialog.show();
    }
    catch (Exception localException3) {}
  }
  
  protected final void onPreExecute()
  {
    super.onPreExecute();
    try
    {
      // The loading dialog is optional on the activity. It is shown only if it exists and is not
      // already visible, and errors while showing it are ignored.
      if ((this.owner.owner.loadingDialog != null) && (!this.owner.owner.loadingDialog.isShowing())) {
        this.owner.owner.loadingDialog.show();
      }
    }
    catch (Exception localException) {}
  }
}
