/*
 * Hands the editor's BorderView the main bitmap and on-screen image rect, hides the main image,
 * and fills the editor's borderBgList with a horizontal ColorAdapter that reports back to this
 * fragment. Colour taps set the border colour, and the seek bar in this fragment's own layout sets
 * the border width as a percent. hideBorder undoes onShow's view changes; applied is cleared on
 * both show and hide.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.ColorAdapter;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;

/** Border tool: a plain coloured border, its width by seek bar, its colour from the colour list. */
public class BorderFragment extends BaseFragment implements ColorAdapter.OnColorSelectListener, SeekBar.OnSeekBarChangeListener {
    public EditorActivity editorActivity;
    public BorderView borderView;
    public boolean applied;
    private View rootView;

    public static BorderFragment newInstance() {
        return new BorderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The width seek bar sits in this fragment's own layout, not among the activity's
            // shared bars, so it is wired once here.
            rootView = inflater.inflate(R.layout.fragment_edit_image_border, null);
            ((SeekBar) rootView.findViewById(R.id.border_width_seekbar)).setOnSeekBarChangeListener(this);
        }
        return rootView;
    }

    public void onShow() {
        editorActivity.currentMode = 13;
        applied = false;
        borderView = editorActivity.borderPanel;
        borderView.setBitmap(editorActivity.mainBitmap, editorActivity.mainImage.getBitmapRect());
        borderView.setVisibility(View.VISIBLE);
        editorActivity.mainImage.setVisibility(View.GONE);
        editorActivity.borderBgList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new ColorAdapter is built on every onShow, so the list always reports to this
        // fragment.
        editorActivity.borderBgList.setAdapter(new ColorAdapter(this, false));
        editorActivity.borderBgLayout.setVisibility(View.VISIBLE);
        editorActivity.commitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorChanged(int color) {
        // The colour list is only filled in onShow, after borderView is set, so a colour tap finds
        // it set.
        borderView.setBorderColor(color);
    }

    @Override
    public void onMosaicSelected() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes straight through as the border percent; the null check covers moves before
        // onShow, since this seek bar exists as soon as the view does.
        if (borderView != null) {
            borderView.setBorderPercent(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Leaves borderView hidden but in place; the next onShow gives it a fresh bitmap.
     */
    public void hideBorder() {
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.mainImage.setVisibility(View.VISIBLE);
        if (borderView != null) {
            borderView.setVisibility(View.GONE);
        }
        editorActivity.borderBgLayout.setVisibility(View.GONE);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        editorActivity.commitButton.setVisibility(View.GONE);
        applied = false;
    }
}
