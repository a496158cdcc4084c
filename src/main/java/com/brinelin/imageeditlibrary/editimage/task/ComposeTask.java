/*
 * Bakes the tag sticker panel into the main bitmap as a StickerDrawCallback. onPreExecute takes
 * the image matrix on the main thread, and the inherited process draws the panel through its
 * inverse onto a copy. onResult then installs the copy, clears the tags and saves.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;

/**
 * Draws the tag layer onto the image, makes the result the main bitmap, empties the layer and
 * saves. The layer is in screen pixels; the image matrix maps it back onto the image.
 */
public class ComposeTask extends StickerDrawCallback {
    private final EditorActivity activity;

    public ComposeTask(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (imageMatrix == null) {
            // Only filled in when the caller did not set a matrix before execute.
            imageMatrix = activity.mainImage.getImageViewMatrix();
        }
    }

    /** Draws view (in screen pixels) onto canvas of the image, through the inverse image matrix. */
    public static void drawLayer(Canvas canvas, View view, Matrix toImage) {
        // save and restore keep the concatenated matrix from affecting anything drawn on the
        // canvas afterwards.
        canvas.save();
        canvas.concat(toImage);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawStickers(Canvas canvas, Matrix matrix) {
        drawLayer(canvas, activity.tagStickerPanel, matrix);
    }

    @Override
    public void onResult(Bitmap bitmap) {
        if (bitmap == null) {
            // The tags stay on their layer, so the user can save again.
            ToastUtil.make(activity, R.string.edit_error).show();
            return;
        }
        // Tags are cleared only after the new bitmap is set; they are now part of its pixels and
        // would otherwise be drawn again on the next save.
        activity.setBitmap(bitmap);
        activity.tagStickerPanel.removeAllViews();
        activity.saveImage();
    }
}
