/*
 * Drives the editor's shared ColorMatrixImageView panel: onShow hands it the main bitmap and the
 * image's on-screen rect, hides the main image and wires the shared seek bar. A tap on an option
 * picks which matrix value the seek bar edits and loads that value into it; seek bar moves write
 * back progress minus 100. SaveTask takes the panel's result into the editor, and hideAdjust
 * restores the main image and bars. onShow must run before a tap, since onClick reads matrixView.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;

/**
 * Adjust tool: brightness, contrast, saturation and warmth through a colour matrix. Each option
 * opens the seek bar (0..200, 100 is unchanged) for its value.
 */
public class AdjustFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The index of an id here is the option number given to ColorMatrixImageView, so the order
     * matters: contrast is 1.
     */
    private static final int[] OPTION_IDS = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_saturation, R.id.adjust_warmth};
    public EditorActivity editorActivity;
    private ColorMatrixImageView matrixView;
    /**
     * Index into OPTION_IDS of the value being edited; starts at 0, brightness.
     */
    private int option;
    private View rootView;

    public static AdjustFragment newInstance() {
        return new AdjustFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so listeners are not added again when the fragment's view is
        // created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_adjust, null);
            for (int id : OPTION_IDS) {
                rootView.findViewById(id).setOnClickListener(this);
            }
        }
        return rootView;
    }

    public void onShow() {
        editorActivity.currentMode = 9;
        matrixView = editorActivity.colorMatrixPanel;
        matrixView.setBitmap(editorActivity.mainBitmap, editorActivity.mainImage.getBitmapRect());
        matrixView.setVisibility(View.VISIBLE);
        editorActivity.mainImage.setVisibility(View.GONE);
        // The seek bar belongs to the activity, so each onShow registers this fragment as its
        // listener again.
        editorActivity.adjustSeekBar.setOnSeekBarChangeListener(this);
        // Back only hides the seek bar row; values already set on the panel stay.
        editorActivity.adjustBackToType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorActivity.adjustSeekbarLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // An id not in OPTION_IDS leaves option unchanged.
        for (int i = 0; i < OPTION_IDS.length; i++) {
            if (v.getId() == OPTION_IDS[i]) {
                option = i;
            }
        }
        editorActivity.adjustSeekbarLayout.setVisibility(View.VISIBLE);
        // Stored values are -100..100, so 30 shows as progress 130; when the progress changes,
        // onProgressChanged writes the same value back to the panel.
        editorActivity.adjustSeekBar.setProgress(matrixView.getValue(option) + 100);
        editorActivity.commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (matrixView != null) {
            // Progress 0..200 maps to -100..100: progress 130 stores 30. The null check covers
            // moves before onShow.
            matrixView.setValue(option, progress - 100);
        }
        editorActivity.adjustProgressText.setText(String.valueOf(progress - 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void hideAdjust() {
        // Undoes what onShow and onClick changed and returns the bottom gallery to its first page.
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.mainImage.setVisibility(View.VISIBLE);
        if (matrixView != null) {
            matrixView.setVisibility(View.GONE);
        }
        editorActivity.adjustSeekbarLayout.setVisibility(View.GONE);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        editorActivity.commitButton.setVisibility(View.GONE);
    }

    /** Applies the colour matrix to the full image and makes it the editor's image. */
    public final class SaveTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Runs off the main thread; gives null when onShow never set the panel.
            return matrixView == null ? null : matrixView.getResultBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                editorActivity.setBitmap(result);
            } else if (getActivity() != null) {
                ToastUtil.make(getActivity(), "Edit error").show();
            }
            // Closes the tool whether or not the save worked.
            hideAdjust();
        }
    }
}
