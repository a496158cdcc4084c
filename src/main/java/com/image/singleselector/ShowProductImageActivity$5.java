/*
 * A click handler that toggles the item at the selector's current index in the shared
 * ImageSelection.favorites list and sets the favorite icon and host.reloadVideo to match. Before
 * the toggle, it scans MediaStore for the file's row to get the date added and, for videos, the
 * duration. Paths containing .mp4 use the video table, and all other paths use the images table.
 * host.currentPath is updated along the way, and any exception inside is swallowed.
 */
package com.image.singleselector;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.image.singleselector.util.ImageSelection;
import com.image.singleselector.entry.Image;

import java.io.File;

final class ShowProductImageActivity$5 implements View.OnClickListener {
    final ShowProductImageActivity host;

    ShowProductImageActivity$5(ShowProductImageActivity host) {
        this.host = host;
    }

    // Toggles the current item in the favorites list.
    @Override public final void onClick(View view) {
        // Clicks within 500 ms of the last accepted one are dropped.
        if (System.currentTimeMillis() - host.lastTime > 500L) {
            try {
                // The Image is built up front but is added only when no favorite already has this
                // path.
                Image image = new Image();
                int index = host.imageSelector.currentIndex;
                // An index below 0 or at or past imagePaths.size() skips the toggle, but lastTime
                // is still refreshed.
                if (index >= 0 && index < host.imagePaths.size()) {
                    host.currentPath = host.imagePaths.get(index);
                    image.path = host.currentPath;
                    long dateAdded;
                    long duration;
                    // The type is chosen by substring, so a path such as clip.mp4.jpg also takes
                    // the video branch.
                    if (host.currentPath.contains(".mp4")) {
                        String[] projection = new String[]{
                                MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DURATION,
                                MediaStore.Video.Media.DATE_ADDED
                        };
                        // The query has no selection, so it returns every video row. The loop
                        // below compares each DATA value with the path.
                        Cursor cursor = host.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, null);
                        File currentF = new File(host.currentPath);
                        // These zeros remain when the cursor is null or no row matches.
                        dateAdded = 0;
                        duration = 0;
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                                // The match must be exact against the path as File returns it. If
                                // several rows match, the values from the last one win.
                                if (path.equals(currentF.getPath())) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow
                                            (MediaStore.Video.Media.DATE_ADDED));
                                    duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                }
                            }
                            cursor.close();
                        }

                        if (ImageSelection.favorites.size() > 0) {
                            // size is read once, but the loop returns right after remove, so the
                            // list never shrinks while it is being iterated.
                            for (int i = 0, size = ImageSelection.favorites.size(); i < size; i++) {
                                Image temp = ImageSelection.favorites.get(i);
                                // Matching is by path only, so an entry with the same path counts
                                // as this item even if its time or duration differs.
                                if (temp.path.equals(host.currentPath)) {
                                    ImageSelection.favorites.remove(i);
                                    // A removal returns from inside the try. This skips the
                                    // animation, the toast and the lastTime update at the end, so
                                    // the next click is not debounced against this one.
                                    host.favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                    host.reloadVideo = false;
                                    return;
                                }
                            }

                            // Reaching this point means no favorite had this path, so the item is
                            // appended with the values from the scan.
                            image.time = dateAdded;
                            image.duration = duration;
                            ImageSelection.favorites.add(image);

                            host.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            // The listener that leaves the viewer reads reloadVideo to decide
                            // whether to broadcast reload_image_from_sdcard.
                            host.reloadVideo = true;
                            host.playFavoriteAnimation();

                            ToastUtil.makeText(host, "Added to \"My Favorites\" folder").show();
                        } else {
                            image.time = dateAdded;
                            image.duration = duration;
                            ImageSelection.favorites.add(image);

                            host.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            host.reloadVideo = true;
                            host.playFavoriteAnimation();

                            ToastUtil.makeText(host, "Added to \"My Favorites\" folder").show();
                        }
                    } else {
                        // This projection has no duration column, so every image is stored with
                        // duration 0.
                        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.DATE_ADDED};
                        Cursor cursor = host.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null, null);
                        File currentF = new File(host.currentPath);
                        dateAdded = 0;
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                if (path.equals(currentF.getPath())) {
                                    dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow
                                            (MediaStore.Images.Media.DATE_ADDED));
                                }
                            }
                            cursor.close();
                        }

                        if (ImageSelection.favorites.size() > 0) {
                            for (int i = 0, size = ImageSelection.favorites.size(); i < size; i++) {
                                Image temp = ImageSelection.favorites.get(i);
                                if (temp.path.equals(host.currentPath)) {
                                    ImageSelection.favorites.remove(i);
                                    host.favoriteIcon.setImageResource(R.drawable.ic_favorite_default);
                                    host.reloadVideo = false;
                                    return;
                                }
                            }

                            image.time = dateAdded;
                            image.duration = 0;
                            ImageSelection.favorites.add(image);

                            host.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            host.reloadVideo = true;
                            host.playFavoriteAnimation();

                            ToastUtil.makeText(host, "Added to \"My Favorites\" folder").show();
                        } else {
                            image.time = dateAdded;
                            image.duration = 0;
                            ImageSelection.favorites.add(image);

                            host.favoriteIcon.setImageResource(R.drawable.ic_favorite_select);
                            host.reloadVideo = true;
                            host.playFavoriteAnimation();

                            ToastUtil.makeText(host, "Added to \"My Favorites\" folder").show();
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            // Reached on an add, when the index is out of range, or after an exception, but not
            // after a removal.
            host.lastTime = System.currentTimeMillis();
        }
    }
}
