/*
 * Drives a collage over several shots: setCollageType resets the layout and progress, captureAfter
 * waits on the main thread and then has glRender read a frame, and onFrameCaptured copies that
 * frame's cell into one growing bitmap. collage and shots are shared between these calls and
 * guarded by the instance lock. Each shot short of the last, and each failure, releases the
 * activity's isLocked on the UI thread; the finished bitmap goes to ImageSaver, then to the media
 * scanner, the thumbnail and the review.
 */
package com.drarivio.ios.main.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.base.common.toast.ToastUtil;
import com.drarivio.ios.main.R;
import com.drarivio.ios.main.preview.SaveCallback;
import com.drarivio.ios.main.ui.module.CollageIndicatorView;
import com.drarivio.ios.main.ui.module.CollageMaskView;
import com.drarivio.ios.main.util.ActivityGuard;
import com.drarivio.ios.main.util.AdGate;
import com.drarivio.ios.main.util.ImageSaver;

/**
 * Takes a collage: one shot per cell of the chosen layout (numbered as CollageMaskView numbers
 * them, 1x2 = 1 ... 3x3 = 6), each cell keeping its own part of its own shot, row by row. The
 * last shot saves the picture in the save folder and opens its review.
 */
public class CollageController {
    /**
     * Each entry is {columns, rows}, indexed by collage type; e.g. type 1 is one column of two
     * rows, and type 0 is a single cell.
     */
    private static final int[][] GRID = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {1, 3}, {3, 1}, {3, 3}};
    private final MainCameraActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public CollageMaskView collageView;
    public int collageFlag;
    private int collageType;
    private Bitmap collage;
    /**
     * Cells filled so far in the current collage; cell number shots is the next one, counted row
     * by row.
     */
    private int shots;

    public CollageController(MainCameraActivity activity, CollageIndicatorView indicator) {
        this.activity = activity;
    }

    /** Starts a new collage of the given layout. */
    public synchronized void setCollageType(int type) {
        // An out-of-range type falls back to 0, the single-cell layout.
        collageType = type >= 0 && type < GRID.length ? type : 0;
        // Dropping the partial bitmap and count means a layout change partway through a collage
        // starts over.
        collage = null;
        shots = 0;
        updateFlag();
    }

    /** The mask over the preview and the flag it shows follow the chosen layout. */
    public void updateFlag() {
        collageFlag = collageType;
        // Read from glController on every call, so it follows whatever mask view that holds now.
        collageView = activity.glController.collageMaskView;
    }

    /** Takes the next shot from the preview after the delay. */
    public void captureAfter(long delay) {
        // Two hops: the delay runs on the main looper, then the read is posted to glRender, where
        // prepareSnapshot must come before readSnapshot.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A collage turned off during the delay takes no more shots; the tap's capture lock ends.
                if (!activity.collageVisible) {
                    activity.isLocked = false;
                    return;
                }
                activity.glRender.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        activity.glRender.prepareSnapshot();
                        onFrameCaptured(activity.glRender.flipVertical(activity.glRender.readSnapshot()));
                    }
                });
            }
        }, delay);
    }

    /**
     * Puts the shot's part into the next cell; the last cell saves the collage, shows it as the
     * thumbnail and reviews it.
     */
    public synchronized void onFrameCaptured(Bitmap frame) {
        int columns = GRID[collageType][0];
        int rows = GRID[collageType][1];
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (collage == null) {
            // Sized from the first shot; later shots are drawn into it without rescaling.
            collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        int column = shots % columns;
        int row = shots / columns;
        // Multiplying before dividing tiles the frame with no gaps: e.g. 1000 px in 3 columns
        // gives edges 0, 333, 666 and 1000. For 2 by 2 on 1080 by 1440, shot 3 fills (540, 720,
        // 1080, 1440).
        Rect cell = new Rect(column * width / columns, row * height / rows,
                (column + 1) * width / columns, (row + 1) * height / rows);
        // The same rect serves as source and destination, so each cell keeps the part of its own
        // shot that sat there on screen.
        new Canvas(collage).drawBitmap(frame, cell, cell, null);
        shots++;
        if (shots < columns * rows) {
            // The cell's shot is over: the shutter's capture lock ends as a photo's thumbnail ends it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.isLocked = false;
                }
            });
            return;
        }
        final Bitmap done = collage;
        // Reset before the save starts, so the next shot begins a new collage even while this one
        // is still being written.
        collage = null;
        shots = 0;
        try {
            // createImageFile can throw IOException, caught below, and then nothing is saved.
            final String path = new ActivityGuard(activity).createImageFile(AdGate.createFileName()).getPath();
            ImageSaver.save(done, path, new SaveCallback() {
                @Override
                public void onSaved(Exception e) {
                    if (e == null) {
                        // Into MediaStore as a photo is, so the thumbnail (which ends the lock) and
                        // the gallery find it.
                        activity.glRender.notifyMediaScanner(new java.io.File(path));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadLatestThumbnail();
                                activity.openPictureReview(path);
                            }
                        });
                    } else {
                        saveFailed();
                    }
                }
            });
        } catch (java.io.IOException e) {
            saveFailed();
        }
    }

    /** A collage that could not be saved is reported, and the shutter's capture lock ends. */
    private void saveFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isLocked = false;
                ToastUtil.makeToast(activity, R.string.photo_process_failed).show();
            }
        });
    }
}
