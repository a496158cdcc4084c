/*
 * Ratio buttons set a fixed aspect on the editor's crop panel, 0 meaning free. ApplyTask captures
 * the panel's crop rect and the main image's view matrix on the main thread, maps the rect back
 * into bitmap pixels off the main thread and cuts that region with Bitmap.createBitmap. On success
 * the piece becomes the editor's image and ResizeState records its size; resetCrop then restores
 * the main image and bars either way.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.utils.ResizeState;

/** Crop tool: a frame over the image, free or at a fixed ratio, cut out of the bitmap on apply. */
public class CropFragment extends BaseFragment implements View.OnClickListener {
    private static final int[] RATIO_IDS = {R.id.crop_free, R.id.crop_1_1, R.id.crop_3_4, R.id.crop_4_3, R.id.crop_9_16, R.id.crop_16_9};
    /**
     * RATIOS[i] belongs to RATIO_IDS[i], so the two arrays must stay in step; values are width
     * over height, so 3:4 is 0.75.
     */
    private static final float[] RATIOS = {0f, 1f, 3f / 4f, 4f / 3f, 9f / 16f, 16f / 9f};
    public EditorActivity editorActivity;
    public ApplyTask applyTask;
    private View rootView;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_crop, null);
            for (int id : RATIO_IDS) {
                rootView.findViewById(id).setOnClickListener(this);
            }
        }
        return rootView;
    }

    public void onShow() {
        editorActivity.currentMode = 3;
        editorActivity.bottomBtnLayout.setVisibility(View.VISIBLE);
        editorActivity.commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < RATIO_IDS.length; i++) {
            if (v.getId() == RATIO_IDS[i]) {
                editorActivity.cropPanel.setRatio(RATIOS[i]);
            }
        }
    }

    /** Maps a frame in screen pixels through the image matrix to bitmap pixels, kept inside the bitmap. */
    private static RectF toBitmapRect(RectF screenRect, Matrix imageMatrix, int width, int height) {
        Matrix inverse = new Matrix();
        // When the matrix cannot be inverted, invert returns false and leaves inverse as the
        // identity, so the rect stays in screen pixels.
        imageMatrix.invert(inverse);
        RectF rect = new RectF(screenRect);
        // mapRect gives the bounding box of the mapped corners: with a view matrix that scales by
        // 2 and shifts by 100, screen rect (100, 100, 300, 300) becomes (0, 0, 100, 100).
        inverse.mapRect(rect);
        // intersect clips the rect to the bitmap in place; with no overlap it returns false and
        // leaves the rect as it was, so it is emptied here and the caller gives up.
        if (!rect.intersect(0, 0, width, height)) {
            rect.setEmpty();
        }
        return rect;
    }

    public void resetCrop() {
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.cropPanel.setVisibility(View.GONE);
        // Turns scaling on again for the main image as the tool closes.
        editorActivity.mainImage.setScaleEnabled(true);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        editorActivity.commitButton.setVisibility(View.GONE);
    }

    /** Cuts the frame out of the bitmap given and makes the piece the editor's image. */
    public final class ApplyTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private RectF cropRect;
        private Matrix imageMatrix;

        @Override
        protected void onPreExecute() {
            // Read here on the main thread, so doInBackground needs no access to the views.
            cropRect = editorActivity.cropPanel.getCropRect();
            imageMatrix = editorActivity.mainImage.getImageViewMatrix();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Expects the bitmap to cut as the only argument.
            Bitmap source = params[0];
            if (source == null || source.isRecycled()) {
                return null;
            }
            RectF rect = toBitmapRect(cropRect, imageMatrix, source.getWidth(), source.getHeight());
            int w = Math.round(rect.width()), h = Math.round(rect.height());
            // Rounding can leave less than a pixel: a width of 0.4 rounds to 0 and gives null.
            if (w < 1 || h < 1) {
                return null;
            }
            // Width and height are capped to what lies right of and below the rounded origin: a
            // left of 799.6 rounds to 800 on a 1000-wide bitmap, so the width is at most 200 and
            // createBitmap stays inside the source.
            return Bitmap.createBitmap(source, Math.round(rect.left), Math.round(rect.top),
                    Math.min(w, source.getWidth() - Math.round(rect.left)), Math.min(h, source.getHeight() - Math.round(rect.top)));
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                editorActivity.setBitmap(result);
                ResizeState.setSize(result.getWidth(), result.getHeight());
            }
            // Runs even on null, leaving the image as it was.
            resetCrop();
        }
    }
}
