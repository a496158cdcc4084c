/*
 * Click handler that asks for confirmation and then deletes the item the pager is on from disk,
 * from the MediaStore and from the favorites list, then updates the pager. The confirm button's
 * listener is attached in the dialog's OnShowListener. That listener posts a Runnable, which
 * dismisses the dialog and starts an AsyncTask. onPreExecute shows the loading dialog with
 * "Deleting...", doInBackground removes the file, and onPostExecute, back on the UI thread,
 * adjusts imagePaths, the adapter, currentIndex and favorites. The index to remove is captured at
 * click time, while the path to delete is kept in the activity's currentPath field.
 */
package com.image.singleselector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.base.common.toast.ToastUtil;
import com.base.common.rate.EditionChecker;
import com.image.singleselector.util.ImageSelection;

import java.io.File;

final class ShowProductImageActivity$15 implements View.OnClickListener {
    final ShowProductImageActivity outer;

    ShowProductImageActivity$15(ShowProductImageActivity activity) {
        super();
        this.outer = activity;
    }

    @Override
    public final void onClick(View v) {
        // This is the same 500 ms debounce on the shared lastTime as the share and snackbar
        // handlers. The window restarts when the dialog is shown, not when the deletion finishes.
        if(System.currentTimeMillis() - this.outer.lastTime > 500) {
            int position = this.outer.imageSelector.currentIndex;
            // position is fixed here and is read later by the delete callbacks, even if the pager
            // has moved by then.
            if(position >= 0 && position < this.outer.imagePaths.size()) {
                this.outer.currentPath = this.outer.imagePaths.get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.outer);
                // The same ".mp4" substring test as the share handler picks the video or photo
                // wording.
                if(this.outer.currentPath.contains(".mp4")) {
                    builder.setMessage(R.string.delete_video);
                } else {
                    builder.setMessage(R.string.delete_photo);
                }

                // Null listeners are passed here and the real ones are attached in onShow. A
                // listener set directly on a dialog button replaces the dialog's own handler, so
                // the dialog no longer closes by itself and each listener dismisses it explicitly.
                builder.setPositiveButton(R.string.delete, null).setNegativeButton(R.string.cancel, null);

                // getButton only returns the buttons once the dialog has been shown, which is why
                // both buttons are set up inside the OnShowListener.
                AlertDialog dialog;
                (dialog = builder.create()).setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public final void onShow(DialogInterface dialogButton) {
                        // -1 is DialogInterface.BUTTON_POSITIVE.
                        Button v = dialog.getButton(-1);
                        v.setTextColor(-1207793);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if(outer.imagePaths != null && outer.imagePaths.size() > 3) {
                                    int allowedRandom;
                                    if(EditionChecker.isS10App(outer.getPackageName()) ||
                                            EditionChecker.isMixApp(outer.getPackageName()) ||
                                            EditionChecker.isPremiumApp(outer.getPackageName())) {
                                        allowedRandom = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(outer).getString("fb_show_interval_times", "1")).intValue();
                                        if(outer.random.nextInt(allowedRandom) == 0 && !PreferenceManager.getDefaultSharedPreferences(outer).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(outer).getBoolean("is_prime_month", false)) {}
                                    }
                                }

                                // Posting with a 0 ms delay runs the dismiss and the delete on a
                                // later turn of the UI thread's message loop, after this click
                                // handler has returned.
                                dialog.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }

                                        try {
                                            // onPreExecute and onPostExecute run on the UI thread
                                            // and doInBackground on a worker thread. Any exception
                                            // while creating or starting the task is swallowed.
                                            new AsyncTask() {
                                                @Override
                                                protected final Object doInBackground(Object[] params) {
                                                    // The result is true only when the file existed and
                                                    // every step through the preference cleanup finished
                                                    // without an exception.
                                                    return deleteMediaFile();
                                                }

                                                @Override
                                                protected final void onPostExecute(Object result) {
                                                    // A false result skips the whole block below,
                                                    // leaving imagePaths, the adapter, reloadImage and
                                                    // the favorites as they were.
                                                    Boolean isDeleted = (Boolean) result;
                                                    super.onPostExecute(isDeleted);

                                                    try {
                                                        if (outer.loadingDialog != null && outer.loadingDialog.isShowing()) {
                                                            outer.loadingDialog.dismiss();
                                                            // This restores the default text that onPreExecute
                                                            // replaced with "Deleting...", but only when the
                                                            // dialog was showing.
                                                            outer.loadingDialog.setMessage("Loading...");
                                                        }
                                                    } catch (Exception e) {
                                                    }

                                                    try {
                                                        if (isDeleted) {
                                                            // With more than one item the pager stays open and
                                                            // shrinks. With one or none, the else branch closes
                                                            // this activity.
                                                            if (outer.imagePaths != null && outer.imagePaths.size() > 1) {
                                                                // Removing the last index moves the pager back one
                                                                // item: with 4 paths and position 3, the list
                                                                // shrinks to 3 and index 2 becomes current in the
                                                                // posted Runnable.
                                                                if (position == outer.imagePaths.size() - 1) {
                                                                    outer.imagePaths.remove(position);
                                                                    // paths is assigned the same list that was just
                                                                    // shortened, and notifyDataSetChanged then redraws
                                                                    // from it.
                                                                    outer.imageAdapter.paths = outer.imagePaths;
                                                                    outer.imageAdapter.notifyDataSetChanged();
                                                                    // Setting the adapter again makes the RecyclerView
                                                                    // drop its current views and bind them afresh.
                                                                    outer.recyclerView.setAdapter(outer.imageAdapter);
                                                                    // While more than one item is left, the list is made
                                                                    // transparent and the loading dialog shown. The
                                                                    // idle-scroll handler in ShowProductImageActivity$12
                                                                    // then dismisses the dialog and sets alpha back to
                                                                    // 1.
                                                                    if (outer.imagePaths.size() > 1) {
                                                                        try {
                                                                            if (outer.loadingDialog != null && !outer.loadingDialog.isShowing()) {
                                                                                outer.loadingDialog.show();
                                                                            }
                                                                        } catch (Exception e) {
                                                                        }
                                                                        outer.recyclerView.setAlpha(0);
                                                                    }

                                                                    // The last page was removed, so move to the one before it
                                                                    outer.recyclerView.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public final void run() {
                                                                            // This runs 100 ms after the adapter change, with
                                                                            // index position - 1: for example 2 when item 3 was
                                                                            // removed, before attachTo is called with the list.
                                                                            outer.imageSelector.currentIndex = (position) - 1;
                                                                            outer.imageSelector.attachTo(outer.recyclerView);
                                                                        }
                                                                    }, 100);
                                                                } else {
                                                                    // For any earlier index the next item moves into
                                                                    // position, so currentIndex stays in range and keeps
                                                                    // its value.
                                                                    outer.imagePaths.remove(position);
                                                                    outer.imageAdapter.paths = outer.imagePaths;
                                                                    outer.imageAdapter.notifyDataSetChanged();
                                                                }
                                                            } else {
                                                                // A local broadcast named finish_activity goes to
                                                                // receivers registered in this process. Then this
                                                                // activity finishes and ImageProductActivity.open is
                                                                // called with folderPath.
                                                                LocalBroadcastManager.getInstance(
                                                                        outer).sendBroadcast(new Intent("finish_activity"));
                                                                outer.finish();
                                                                ImageProductActivity.open(outer, outer.folderPath);
                                                            }

                                                            // reloadImage is set after every successful delete,
                                                            // whichever branch ran above.
                                                            outer.reloadImage = true;
                                                            // This removes every favorite whose path equals the
                                                            // deleted one. For example, favorites [A, B, A] with
                                                            // currentPath A end as [B], because each removal
                                                            // steps i back and shrinks size.
                                                            if (ImageSelection.favorites.size() > 0) {
                                                                int i = 0;
                                                                int size = ImageSelection.favorites.size();
                                                                while (i < size) {
                                                                    if (ImageSelection.favorites.get(i).path.equals(
                                                                            outer.currentPath)) {
                                                                        ImageSelection.favorites.remove(i);
                                                                        // The next item has moved into this index
                                                                        i--;
                                                                        size--;
                                                                    }

                                                                    i++;
                                                                }
                                                            }

                                                            // The icons are refreshed for whatever currentIndex
                                                            // holds now. In the last-index case, currentIndex
                                                            // only changes later, in the posted Runnable.
                                                            outer.refreshFavoriteIcon();
                                                            outer.refreshBeautyIcon();
                                                            outer.refreshEditIcon();
                                                        }
                                                    } catch (Exception e) {
                                                    }

                                                }

                                                @Override
                                                protected final void onPreExecute() {
                                                    super.onPreExecute();

                                                    try {
                                                        if (outer.loadingDialog != null && !outer.loadingDialog.isShowing()) {
                                                            // The message is replaced only when the dialog was
                                                            // not already showing, so an open loading dialog
                                                            // keeps its current text.
                                                            outer.loadingDialog.setMessage("Deleting...");
                                                            outer.loadingDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                    }

                                                }

                                                // Both branches below take the same steps against a
                                                // different MediaStore table: Video for paths
                                                // containing ".mp4", Images for the rest.
                                                private Boolean deleteMediaFile() {
                                                    try {
                                                        if (outer.currentPath.contains(".mp4")) {
                                                            // currentFile is stored on the activity and reused
                                                            // for the scan, the delete and the path comparison
                                                            // below.
                                                            outer.currentFile = new File(outer.currentPath);
                                                            if (outer.currentFile.exists()) {
                                                                // Remove the MediaStore entry of this file before deleting it
                                                                String[] projection = new String[]{"_id", "_data"};
                                                                // The query has no selection, so every row of the
                                                                // external video table is read and its _data path
                                                                // compared with the file's path. Only the first
                                                                // match is deleted, by its _id, and the loop stops
                                                                // there.
                                                                Cursor cursor = outer.getContentResolver().query
                                                                        (MediaStore.Video.Media
                                                                                .EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                if (cursor != null) {
                                                                    while (cursor.moveToNext()) {
                                                                        String currentPath = cursor.getString(cursor
                                                                                .getColumnIndexOrThrow("_data"));
                                                                        if (currentPath.equals(outer.currentFile
                                                                                .getPath())) {
                                                                            String id = cursor.getString(cursor
                                                                                    .getColumnIndexOrThrow("_id"));
                                                                            outer.getContentResolver().delete
                                                                                    (MediaStore.Video.Media
                                                                                            .EXTERNAL_CONTENT_URI, "_id" + "" +
                                                                                            "=" + id, null);
                                                                            break;
                                                                        }
                                                                    }

                                                                    cursor.close();
                                                                }

                                                                new ShowProductImageActivity.MediaScanner(outer.getApplicationContext(), outer.currentFile.getPath());
                                                                outer.currentFile.delete();
                                                                // A string preference stored with the file's path as
                                                                // its key is removed along with the file.
                                                                if (PreferenceManager.getDefaultSharedPreferences(outer).getString(outer.currentPath, null) != null) {
                                                                    PreferenceManager.getDefaultSharedPreferences(outer).edit().remove(outer.currentPath).apply();
                                                                }

                                                                return true;
                                                            } else {
                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                }

                                                                // A missing file gives false, so onPostExecute
                                                                // leaves the list and favorites unchanged.
                                                                return false;
                                                            }
                                                        } else {
                                                            // These are the same steps as the video branch, run
                                                            // against MediaStore.Images.
                                                            outer.currentFile = new File(outer.currentPath);
                                                            if (outer.currentFile.exists()) {
                                                                // Remove the MediaStore entry of this file before deleting it
                                                                String[] projection = new String[]{"_id", "_data"};
                                                                // The whole external images table is scanned and
                                                                // only the first row whose _data equals the file's
                                                                // path is deleted.
                                                                Cursor cursor = outer.getContentResolver().query
                                                                        (MediaStore.Images.Media
                                                                                .EXTERNAL_CONTENT_URI, projection, null, null, null);
                                                                if (cursor != null) {
                                                                    while (cursor.moveToNext()) {
                                                                        String currentPath = cursor.getString(cursor
                                                                                .getColumnIndexOrThrow("_data"));
                                                                        if (currentPath.equals(outer.currentFile
                                                                                .getPath())) {
                                                                            String id = cursor.getString(cursor
                                                                                    .getColumnIndexOrThrow("_id"));
                                                                            outer.getContentResolver().delete
                                                                                    (MediaStore.Images.Media
                                                                                            .EXTERNAL_CONTENT_URI, "_id" + "" +
                                                                                            "=" + id, null);
                                                                            break;
                                                                        }
                                                                    }

                                                                    cursor.close();
                                                                }

                                                                new ShowProductImageActivity.MediaScanner(outer.getApplicationContext(), outer.currentFile.getPath());
                                                                outer.currentFile.delete();
                                                                if (PreferenceManager.getDefaultSharedPreferences(outer).getString(outer.currentPath, null) != null) {
                                                                    PreferenceManager.getDefaultSharedPreferences(outer).edit().remove(outer.currentPath).apply();
                                                                }

                                                                return true;
                                                            } else {
                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                }

                                                                return false;
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any exception raised by the steps above, such as
                                                        // from the cursor or the content resolver, makes the
                                                        // task report false.
                                                        return false;
                                                    }
                                                }
                                            }.execute(new Void[0]);
                                        } catch (Exception e) {
                                        }

                                    }
                                }, 0);
                            }
                        });
                        // -2 is DialogInterface.BUTTON_NEGATIVE; it gets the same text color as
                        // the delete button.
                        Button negativeButton = dialog.getButton(-2);
                        negativeButton.setTextColor(-1207793);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Cancel keeps the reload flag that an earlier delete set, so the
                                // list is still reloaded.
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
                    }
                });

                // The back key can cancel the dialog, but a touch outside it does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                try {
                    // show() fires the OnShowListener above, which wires up both buttons. An
                    // exception from show() is swallowed.
                    dialog.show();
                } catch (Exception e) {
                }
            } else {
                try {
                    // An index that is out of range, such as -1 or any index on an empty list,
                    // shows the error toast instead of the dialog.
                    ToastUtil.makeToast(this.outer, this.outer.getResources().getString(R.string.error)).show();
                } catch (Exception e) {
                }
            }

            this.outer.lastTime = System.currentTimeMillis();
        }

    }
}
