/*
 * Runs the doodle tool of the editor. onShow takes the doodle view, stroke slider and option panel
 * from the EditorActivity, builds the colour list and posts a DoodleShowTask that binds the main
 * bitmap to the doodle view. The paint and eraser buttons, colour picks and the mosaic pick all
 * change three mode flags, and each change is pushed to the DoodleView through updatePaintUI,
 * updateEraserUI or applyMode. DoodleCallback draws the doodle layer under the image matrix; when
 * a result bitmap arrives, it stores the bitmap in the editor and returns the editor to its main
 * screen through resetEditor. editor must be set before onShow runs.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.imageanim.MySeekBarView;
import com.base.common.toast.ToastUtil;
import com.base.common.util.ClickStats;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.adapter.ColorAdapter;
import com.brinelin.imageeditlibrary.editimage.task.StickerDrawCallback;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

public class DoodleFragment extends BaseFragment implements View.OnClickListener, ColorAdapter.OnColorSelectListener {

    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.i";
    /**
     * Assigned from outside this class; onShow, applyMode and resetEditor dereference it, so it
     * must be set before onShow.
     */
    public EditorActivity editor;
    /**
     * These four views belong to the editor and are copied into these fields only by onShow, so
     * they stay null until it has run.
     */
    public DoodleView doodleView;
    public LinearLayout optionPanel;
    public MySeekBarView strokeSeekBar;
    public FrameLayout containerLayout;
    /**
     * Created in onShow with bitmap filtering; DoodleCallback draws the doodle layer with it.
     */
    Paint bitmapPaint;
    View rootView;
    RecyclerView colorList;
    TextView paintLabel;
    ImageView paintIcon;
    LinearLayout paintButton;
    TextView eraserLabel;
    ImageView eraserIcon;
    LinearLayout eraserButton;
    ColorAdapter colorAdapter;
    private DoodleCallback renderTask;
    /**
     * Every handler leaves exactly one of paintMode and eraserMode true, and turns mosaicMode on
     * only while paintMode is true, so mosaic is a variant of the paint tool.
     */
    public boolean paintMode = true;
    public boolean eraserMode = false;
    public boolean mosaicMode = false;
    /**
     * Set when the eraser is chosen while mosaic is on, and cleared when the paint button restores
     * mosaic, so a paint, eraser, paint round trip comes back to mosaic rather than the plain
     * colour.
     */
    private boolean mosaicWasActive = false;
    boolean isReady = true;

    public static DoodleFragment newInstance() {
        DoodleFragment fragment = new DoodleFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        // The inflated tree is kept, so a second onCreateView returns the same views that onShow
        // looked up.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_doodle, null);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebinds the shared editor views each time the tool opens and forces paint mode, so a tool
     * that was left on the eraser reopens in paint.
     */
    public final void onShow() {
        editor.currentMode = 6;
        // The compare button shows the photo as this tool found it, as the filter and background tools set it.
        editor.compareImage.setImageBitmap(editor.mainBitmap);
        editor.compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        doodleView = editor.doodlePanel;
        optionPanel = editor.vignetteSeekbarLayout;
        containerLayout = editor.vignetteSeekbarTouchLayout;
        strokeSeekBar = editor.strokeWidthSeekBar;
        // Both listeners hold this fragment: the slider sets the stroke width, and the doodle view
        // calls back to fade the option panel.
        strokeSeekBar.setOnProgressChangeListener(new StrokeWidthListener(this));
        doodleView.setPanelListener(new OptionPanelListener(this));
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        colorList = rootView.findViewById(R.id.paint_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(this, true);
        colorList.setAdapter(colorAdapter);
        paintButton = rootView.findViewById(R.id.paint_btn);
        paintIcon = rootView.findViewById(R.id.paint_icon);
        paintLabel = rootView.findViewById(R.id.paint_label);
        eraserButton = rootView.findViewById(R.id.eraser_btn);
        eraserIcon = rootView.findViewById(R.id.eraser_icon);
        eraserLabel = rootView.findViewById(R.id.eraser_label);
        paintButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        paintMode = true;
        eraserMode = false;
        mosaicMode = false;
        // Each update also sets the DoodleView mode, which ends as DOODLE here because eraser and
        // mosaic were just cleared.
        updatePaintUI();
        updateEraserUI();
        // Posted to the doodle view, so the bitmap binding runs later on the UI thread instead of
        // inside onShow.
        doodleView.post(new DoodleShowTask(this));
    }

    /**
     * A tap on the active tool's button only toggles the option panel. A tap on the other tool's
     * button opens the panel if it is hidden and then switches tools.
     */
    @Override
    public void onClick(View v) {
        if (v == eraserButton) {
            if (optionPanel.getVisibility() == View.GONE) {
                optionPanel.setVisibility(View.VISIBLE);
            } else if (eraserMode) {
                optionPanel.setVisibility(View.GONE);
            }
            // Already erasing, so only the panel visibility changed.
            if (eraserMode) return;
            // remember mosaic so it can be restored when switching back to the paint tool
            if (mosaicMode) mosaicWasActive = true;
            // eraserMode is false here, so this always turns the eraser on and the block below
            // always runs.
            eraserMode = !eraserMode;
            updateEraserUI();
            if (eraserMode) {
                // Mosaic is cleared before applyMode, which checks mosaic first, so the view ends
                // in ERASER with the image rebound.
                mosaicMode = false;
                applyMode();
                paintMode = false;
                updatePaintUI();
            }
            // Clears the colour highlight, because no colour is active while erasing.
            colorAdapter.setSelectedPosition(-1);
        } else if (v == paintButton) {
            if (optionPanel.getVisibility() == View.GONE) {
                optionPanel.setVisibility(View.VISIBLE);
            } else if (paintMode) {
                optionPanel.setVisibility(View.GONE);
            }
            if (paintMode) return;
            // togglePaint runs its applyMode while eraserMode is still true; updateEraserUI, run
            // after eraserMode is cleared, is what leaves the view in DOODLE.
            togglePaint();
            // Restores mosaic after an eraser detour; position 0 of the colour list is the entry
            // selected for it.
            if (mosaicWasActive) {
                ClickStats.record();
                mosaicMode = true;
                applyMode();
                colorAdapter.setSelectedPosition(0);
                colorList.getLayoutManager().scrollToPosition(colorAdapter.getSelectedPosition());
                mosaicWasActive = false;
            } else {
                // Otherwise re-highlights the colour the doodle view draws with and scrolls it
                // into view.
                int currentColor = doodleView.getColor();
                colorAdapter.selectColor(currentColor);
                colorList.getLayoutManager().scrollToPosition(colorAdapter.getSelectedPosition());
            }
        }
    }

    /**
     * Returns the editor to its main screen: the main image comes back, the doodle view is
     * released and hidden, and the tool's bars, title, commit, hint and compare controls are
     * hidden. DoodleCallback.onBitmapReady calls it after setting the editor bitmap.
     */
    public final void resetEditor() {
        editor.currentMode = 0;
        editor.bottomGallery.setCurrentItem(0);
        editor.mainImage.setVisibility(View.VISIBLE);
        doodleView.release();
        doodleView.setVisibility(View.GONE);
        editor.bottomBtnLayout.setVisibility(View.GONE);
        editor.currentEditName.setText("");
        editor.commitButton.setVisibility(View.GONE);
        optionPanel.setVisibility(View.GONE);
        editor.hintLayout.setVisibility(View.GONE);
        editor.compareButton.setVisibility(View.GONE);
    }

    @Override
    public final void onMosaicSelected() {
        // A repeated mosaic pick is ignored, so the image is not rebound again.
        if (mosaicMode) return;
        mosaicMode = !mosaicMode;
        applyMode();
        // Always true here. Eraser is switched off and paint marked active, so updateEraserUI and
        // updatePaintUI both leave the view in MOSAIC.
        if (mosaicMode) {
            eraserMode = false;
            updateEraserUI();
            paintMode = true;
            updatePaintUI();
        }
    }

    @Override
    public final void onColorChanged(int color) {
        // Picking a colour always ends mosaic. Coming from the eraser, for example, paintMode is
        // false, so togglePaint switches back to drawing with the new colour.
        mosaicMode = false;
        doodleView.setColor(color);
        if (paintMode) {
            updatePaintUI();
        } else {
            togglePaint();
        }
    }

    /**
     * Flips paintMode; only switching it on also clears mosaic and eraser. Both callers reach it
     * only while paintMode is false, so it always switches paint on.
     */
    private void togglePaint() {
        paintMode = !paintMode;
        if (paintMode) {
            mosaicMode = false;
            applyMode();
            eraserMode = false;
            updateEraserUI();
        }
        updatePaintUI();
    }

    /**
     * Marks the paint button as selected or not, and sets the DoodleView mode with eraser before
     * mosaic, the reverse of applyMode's order. The two agree because no handler leaves eraser and
     * mosaic on together.
     */
    final void updatePaintUI() {
        paintIcon.setImageResource(paintMode ? R.drawable.doodle_paint_selected
                : R.drawable.doodle_paint_normal);
        paintLabel.setTextColor(Color.parseColor(paintMode ? "#f7b935" : "#8affffff"));

        if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }
    }

    /**
     * Same mode choice as updatePaintUI, for the eraser button.
     */
    private void updateEraserUI() {
        eraserIcon.setImageResource(eraserMode ? R.drawable.doodle_eraser_selected
                : R.drawable.doodle_eraser_normal);
        eraserLabel.setTextColor(Color.parseColor(eraserMode ? "#f7b935" : "#8affffff"));

        if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }
    }

    /**
     * Unlike the two UI updates, also rebinds editor.mainBitmap and editor.mainImage to the doodle
     * view after setting the mode.
     */
    private void applyMode() {
        if (mosaicMode) {
            doodleView.setMode(DoodleView.Mode.MOSAIC);
        } else if (eraserMode) {
            doodleView.setMode(DoodleView.Mode.ERASER);
        } else {
            doodleView.setMode(DoodleView.Mode.DOODLE);
        }

        doodleView.bindImage(editor.mainBitmap, editor.mainImage);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (renderTask != null && !renderTask.isCancelled()) {
            renderTask.cancel(true);
        }
    }

    /**
     * Draws the doodle layer into the output and handles the finished bitmap; its fragment field
     * must point at the owning fragment before either method runs.
     */
    final class DoodleCallback extends StickerDrawCallback {
        DoodleFragment fragment;

        @Override
        public final void drawDoodle(Canvas canvas, Matrix matrix) {
            // Matrix.getValues puts x and y translation at indexes 2 and 5 and x and y scale at 0
            // and 4; skew is not applied.
            float[] values = new float[9];
            matrix.getValues(values);
            // Translation is truncated to whole pixels. A matrix with translation 12.8 and scale
            // 0.5 draws the layer shifted 12 px and at half size.
            int transX = (int) values[2];
            int transY = (int) values[5];
            float scaleX = values[0];
            float scaleY = values[4];

            // save and restore keep the translate and scale from affecting later drawing on this
            // canvas.
            canvas.save();
            canvas.translate(transX, transY);
            canvas.scale(scaleX, scaleY);

            if (fragment.doodleView.getPaintBit() != null) {
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfd);
                // The layer is placed at the image's on-screen bitmap rectangle, truncated to
                // ints, inside the scaled canvas.
                RectF r = fragment.editor.mainImage.getBitmapRect();
                canvas.drawBitmap(fragment.doodleView.getPaintBit(), (int) r.left, (int) r.top,
                        fragment.bitmapPaint);
            }
            canvas.restore();
        }

        /**
         * A null bitmap means the edit failed: the main bitmap is set back, the editor is reset,
         * and a toast is tried, with any exception from it swallowed.
         */
        @Override
        public final void onBitmapReady(Bitmap bitmap) {
            if (bitmap != null) {
                // On success, the doodle view is released before the editor takes the new bitmap.
                fragment.doodleView.release();
                fragment.editor.setBitmap(bitmap);
                fragment.resetEditor();
            } else {
                fragment.editor.setBitmap(fragment.editor.mainBitmap);
                fragment.resetEditor();

                if (fragment.getActivity() != null) {
                    try {
                        ToastUtil.make(fragment.getActivity(), "Edit error")
                                .show();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

}
