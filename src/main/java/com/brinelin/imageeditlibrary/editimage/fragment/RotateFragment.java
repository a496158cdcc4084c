/*
 * onShow switches the main image to fit-to-screen, copies its on-screen rect into cropRect in
 * whole pixels, gives the rotate view the main bitmap with that rect, then hides the main image.
 * Buttons count quarter turns and flips modulo 4 and set the rotate view's rotation, while the
 * seek bar sets a fine angle on top. A layout listener refits cropRect while mode 4 is set and the
 * view has a size. resetRotate reports the step total to SizeState only when applied is set, then
 * clears the counts and restores the views.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.utils.SizeState;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

/**
 * Rotate tool: quarter turns and flips by buttons, a fine angle of -45..45 degrees by the seek
 * bar (progress 45 is level). The editor applies it by drawing rotateView and clipping cropRect.
 */
public class RotateFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public EditorActivity editorActivity;
    public RotateImageView rotateView;
    public SeekBar rotateSeekBar;
    public RectF cropRect = new RectF();
    /**
     * Each counts 0 to 3; the view's rotation is 90 * (rotateSteps - flipSteps), so 1 turn and 2
     * flips give -90 degrees.
     */
    public int rotateSteps, flipSteps;
    public boolean applied;
    /**
     * Set in onShow to the editor's main bitmap at the time the tool opens.
     */
    public Bitmap originalBitmap;
    private View rootView;
    /**
     * Kept in a field so onShow can remove the same instance before adding it, which stops
     * listeners piling up over repeated opens.
     */
    private final View.OnLayoutChangeListener relayout = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
            // Only refits while this tool's mode is set and skips passes where the rotate view has
            // no area yet.
            if (editorActivity.currentMode == 4 && r - l > 0 && b - t > 0) {
                fitToImage();
            }
        }
    };

    public static RotateFragment newInstance() {
        return new RotateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_rotate, null);
            rootView.findViewById(R.id.rotate_left).setOnClickListener(this);
            rootView.findViewById(R.id.rotate_flip).setOnClickListener(this);
        }
        return rootView;
    }

    public void onShow() {
        editorActivity.currentMode = 4;
        rotateView = editorActivity.rotatePanel;
        rotateSeekBar = editorActivity.rotateSeekBar;
        rotateSeekBar.setOnSeekBarChangeListener(this);
        originalBitmap = editorActivity.mainBitmap;
        // A pinch in the main menu leaves the photo zoomed past the view; the turn clips the whole photo.
        editorActivity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        fitToImage();
        // The turned picture is drawn by the rotate view; the photo under it would show beside it.
        editorActivity.mainImage.setVisibility(View.GONE);
        // The tool bars change the work space's height after this; the rect follows the layout.
        rotateView.removeOnLayoutChangeListener(relayout);
        rotateView.addOnLayoutChangeListener(relayout);
        rotateView.setVisibility(View.VISIBLE);
        editorActivity.rotateSeekbarLayout.setVisibility(View.VISIBLE);
        editorActivity.commitButton.setVisibility(View.VISIBLE);
        // fitToImage used the bar's old angle; setting 45 afterwards fires onProgressChanged and
        // levels the image, unless the bar was already at 45.
        rotateSeekBar.setProgress(45);
    }

    /** Takes the image's rect on screen, in whole pixels, as the rect to draw and later clip. */
    private void fitToImage() {
        RectF rect = editorActivity.mainImage.getBitmapRect();
        // A null rect leaves cropRect as it was, which is empty on the first use.
        if (rect != null) {
            // Rounds each edge: (10.4, 20.6, 310.5, 420.2) becomes (10, 21, 311, 420).
            cropRect.set(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        }
        rotateView.addBit(editorActivity.mainBitmap, cropRect);
        // Applies the bar's current angle again, so a refit keeps the fine rotation.
        rotateView.rotateImage(rotateSeekBar.getProgress() - 45);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rotate_left) {
            rotateSteps = (rotateSteps + 1) % 4;
        } else {
            // Every id other than rotate_left, in practice rotate_flip, counts as a flip.
            flipSteps = (flipSteps + 1) % 4;
        }
        // Kept apart from the fine angle given to rotateImage: rotateSteps 3 and flipSteps 1 give
        // 180.
        rotateView.setRotation(90 * rotateSteps - 90 * flipSteps);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0..90 maps to -45..45: progress 60 is 15 degrees.
        int angle = progress - 45;
        if (rotateView != null) {
            rotateView.rotateImage(angle);
        }
        // The label updates even before onShow has set rotateView.
        editorActivity.rotateDegreeText.setText(angle + "°");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void resetRotate() {
        if (applied) {
            // Read before the counts are cleared below, so SizeState sees this session's total: 1
            // turn plus 1 flip reports 2.
            SizeState.onRotated(rotateSteps + flipSteps);
        }
        applied = false;
        rotateSteps = 0;
        flipSteps = 0;
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.mainImage.setVisibility(View.VISIBLE);
        if (rotateView != null) {
            // Rotation goes back to 0 so the next session starts level.
            rotateView.setRotation(0);
            rotateView.setVisibility(View.GONE);
        }
        editorActivity.rotateSeekbarLayout.setVisibility(View.GONE);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        editorActivity.commitButton.setVisibility(View.GONE);
    }
}
