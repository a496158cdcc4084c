/*
 * Does the camera screen's start-up work off the UI thread. It builds the effect file list, clears
 * old thumbnails and effect folders on first run, unpacks bundled thumbnails, copies local effects
 * when flagged, and reloads favourites and saved filter choices from the database. It then loads
 * the remote configs. Only at the end are recorderReady and setLayoutReady set, so the shutter and
 * relayout wait for these files.
 */
package com.drarivio.ios.main.ui;

import android.database.Cursor;
import android.os.Process;
import android.preference.PreferenceManager;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.drarivio.ios.main.db.FilterDbHelper;
import com.drarivio.ios.main.glasses.resources.EffectApplier;
import com.drarivio.ios.main.glasses.resources.StoragePaths;
import com.drarivio.ios.main.status.CameraStatus;
import com.drarivio.ios.main.util.RemoteConfigManager;
import com.image.singleselector.util.ImageSelection;

import java.io.File;

final class PreloadTask
  implements Runnable
{
  final MainCameraActivity activity;

  PreloadTask(MainCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // 10 is Android's background thread priority, so this I/O work yields to the UI thread.
    Process.setThreadPriority(10);
    // flashLocked is true only when the device reports exactly one camera and its facing value is
    // 1.
    this.activity.flashLocked = (CameraStatus.getCameraCount() == 1) && (CameraStatus.getCameraFacing() == 1);
    try
    {
      this.activity.effectFileNames.clear();
      // Slot 0 is the "delete" entry, so downloaded effect names start at index 1.
      this.activity.effectFileNames.add("delete");
      File baseDir = new File(StoragePaths.getOnlineEffectPath());
      if ((baseDir.exists()) && (baseDir.isDirectory()))
      {
        File[] files = baseDir.listFiles();
        if (files.length > 0)
          for (int i = 0; i < files.length; i++)
            this.activity.effectFileNames.add(files[i].getName());
      }
      // Pad the list with placeholders up to 20 entries
      if (this.activity.effectFileNames.size() < 20)
      {
        // Example: "delete" plus 7 downloaded names gives 8 entries, so 12 "null" placeholders are
        // added. With 20 or more entries nothing is added.
        int missing = 20 - this.activity.effectFileNames.size();
        for (int i = 0; i < missing; i++)
          this.activity.effectFileNames.add("null");
      }
    }
    catch (Exception exception)
    {
      // On any failure the list becomes "delete" followed by 20 placeholders, 21 entries in all.
      try
      {
        this.activity.effectFileNames.clear();
        this.activity.effectFileNames.add("delete");
        for (int i = 0; i < 20; i++)
          this.activity.effectFileNames.add("null");
      }
      catch (Exception ignored)
      {
      }
    }
    MainCameraActivity.detectCountry();
    MainCameraActivity.sendCameraApiInfoOnce(this.activity);
    RemoteConfigManager.checkVersionUpdate(this.activity);
    File filesDir = this.activity.getFilesDir();
    // The flag defaults to true. On the first run, the old thumbs folder and the local, online and
    // sticker effect folders are deleted, and then the flag is stored as false.
    if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("first_update_filter_thumbs", true))
    {
      File thumbsDir = new File(filesDir, "thumbs");
      if ((thumbsDir.exists()) && (thumbsDir.isDirectory()))
        EffectApplier.deleteRecursive(thumbsDir.getAbsolutePath());
      EffectApplier.deleteRecursive(StoragePaths.localEffectDir);
      EffectApplier.deleteRecursive(StoragePaths.onlineEffectDir);
      EffectApplier.deleteRecursive(StoragePaths.stickerDir);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("first_update_filter_thumbs", false).apply();
    }
    // The bundled thumbs.zip is copied to a temp file in the external cache and unzipped into the
    // files directory on every run. Failures are ignored.
    if (filesDir != null)
    {
      try
      {
        File tempFile = new File(this.activity.getExternalCacheDir(), "temp");
        FileIOUtils.writeFileFromIS(tempFile, this.activity.getResources().getAssets().open("filter/thumbs/thumbs.zip"));
        ZipUtils.unzipFile(tempFile.getAbsolutePath(), filesDir.getAbsolutePath());
      }
      catch (Exception ignored)
      {
      }
    }
    // Also defaults to true, so the assets are copied on the first run and the flag is then
    // cleared.
    if (PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("need_to_refresh_local_effect", true))
    {
      EffectApplier.copyAssets(this.activity);
      PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("need_to_refresh_local_effect", false).apply();
    }
    ImageSelection.loadFavorites(this.activity);
    try
    {
      // The two static FilterAdapter lists are cleared and refilled from every row, skipping null
      // names. An exception partway leaves them partly filled.
      Cursor filterCursor = FilterDbHelper.getInstance(this.activity).getReadableDatabase().query("filter_table", null, null, null, null, null, null, null);
      FilterAdapter.selectedFilterTypes.clear();
      FilterAdapter.selectedFilterNames.clear();
      if ((filterCursor != null) && (filterCursor.getCount() > 0))
      {
        while (filterCursor.moveToNext())
        {
          String typeName = filterCursor.getString(filterCursor.getColumnIndexOrThrow("filter_type_name"));
          String favoriteName = filterCursor.getString(filterCursor.getColumnIndexOrThrow("filter_favorite_name"));
          if (typeName != null)
            FilterAdapter.selectedFilterTypes.add(typeName);
          if (favoriteName != null)
            FilterAdapter.selectedFilterNames.add(favoriteName);
        }
      }
      filterCursor.close();
    }
    catch (Exception ignored)
    {
    }
    RemoteConfigManager.loadNewConfig(this.activity);
    RemoteConfigManager.loadGlassesConfig(this.activity);
    RemoteConfigManager.loadScenesConfig(this.activity);
    RemoteConfigManager.loadFrameConfig(this.activity);
    RemoteConfigManager.loadSummerConfig(this.activity);
    // The camera is started and its files are in place: the shutter may record from now on.
    this.activity.recorderReady = true;
    // As at the end of a camera switch (MainCameraActivity$134), the zoom button and the relayout
    // on layout changes run from now on.
    MainCameraActivity.setLayoutReady(this.activity);
  }
}
