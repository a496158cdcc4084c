/*
 * Edits a vignette on the main image with one seek bar that drives either intensity or feather.
 * onActivityCreated binds the activity's vignette views once editorActivity is set. onShow loads
 * the main bitmap into the vignette view with currentMode 11 and default values. The two option
 * buttons choose which value the bar drives, and onProgressChanged maps progress to that value.
 * resetState returns the editor to mode 0 and hides the vignette views.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;

public class VignetteFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.q";

    LinearLayout intensityButton;
    private LinearLayout featherButton;
    private ImageView intensityImage;
    private TextView intensityText;
    private ImageView featherImage;
    private TextView featherText;
    public EditorActivity editorActivity;
    public VignetteImageView vignetteView;
    private View rootView;
    private LinearLayout controlPanel;
    private FrameLayout touchOverlay;
    private View closeButton;
    private SeekBar intensitySeekBar;
    /**
     * True while the bar drives intensity, false for feather; it starts false until a button is
     * pressed.
     */
    private boolean intensityMode;

    public static VignetteFragment newInstance() {
        return new VignetteFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_vignette, null);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (editorActivity != null) {
            vignetteView = editorActivity.vignettePanel;
            intensityButton = (LinearLayout) rootView.findViewById(R.id.vignette_intensity);
            featherButton = (LinearLayout) rootView.findViewById(R.id.vignette_feather);
            intensityImage = (ImageView) rootView.findViewById(R.id.intensity_image);
            intensityText = (TextView) rootView.findViewById(R.id.intensity_text);
            featherImage = (ImageView) rootView.findViewById(R.id.feather_image);
            featherText = (TextView) rootView.findViewById(R.id.feather_text);
            // These listeners read controlPanel and intensitySeekBar, which are assigned further
            // down; a click is handled only after this method returns, so both are set by then.
            intensityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    intensityMode = true;
                    controlPanel.setVisibility(View.VISIBLE);
                    // When the bar's value changes, setProgress reaches onProgressChanged, and 57
                    // maps to intensity 14, the value onShow sets.
                    intensitySeekBar.setProgress(57);
                    intensityImage.setImageResource(R.drawable.vignette_intensity_select_icon);
                    intensityText.setTextColor(0xfff7b935);
                    featherImage.setImageResource(R.drawable.vignette_feather_icon);
                    featherText.setTextColor(0xffffffff);
                    editorActivity.commitButton.setVisibility(View.VISIBLE);
                }
            });
            featherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    intensityMode = false;
                    controlPanel.setVisibility(View.VISIBLE);
                    // Progress 70 maps to feather 1 - 0.70 = 0.3, the value onShow sets.
                    intensitySeekBar.setProgress(70);
                    featherImage.setImageResource(R.drawable.vignette_feather_select_icon);
                    featherText.setTextColor(0xfff7b935);
                    intensityImage.setImageResource(R.drawable.vignette_intensity_icon);
                    intensityText.setTextColor(0xffffffff);
                    editorActivity.commitButton.setVisibility(View.VISIBLE);
                }
            });
            controlPanel = editorActivity.vignetteLayout;
            touchOverlay = editorActivity.vignetteTouchLayout;
            closeButton = editorActivity.vignetteBackToType;
            intensitySeekBar = editorActivity.vignetteSeekBar;
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    controlPanel.setVisibility(View.GONE);
                }
            });
            // Forwards touches on the overlay to the seek bar, clamped to its width.
            touchOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View p1, MotionEvent p2) {
                    Rect localRect = new Rect();
                    intensitySeekBar.getHitRect(localRect);
                    float touchY = (localRect.top + (localRect.height() / 2));
                    float touchX = (p2.getX() - localRect.left);
                    if (touchX < 0) {
                        touchX = 0;
                    } else if (touchX > localRect.width()) {
                        touchX = localRect.width();
                    }
                    MotionEvent motionEvent = MotionEvent.obtain(p2.getDownTime(),
                            p2.getEventTime(),
                            p2.getAction(),
                            touchX,
                            touchY,
                            p2.getMetaState());
                    return intensitySeekBar.onTouchEvent(motionEvent);
                }
            });
            intensitySeekBar.setOnSeekBarChangeListener(VignetteFragment.this);
            // Returning true consumes every touch on the panel, so none reach the views behind it.
            controlPanel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View p1, MotionEvent p2) {
                    return true;
                }
            });
        }
    }

    /**
     * Needs the views bound by onActivityCreated. The vignette view gets the main bitmap with the
     * rectangle from mainImage.getBitmapRect(), then it replaces the main image on screen.
     */
    public final void onShow() {
        editorActivity.currentMode = 11;
        vignetteView.setBitmap(editorActivity.mainBitmap, editorActivity.mainImage.getBitmapRect());
        // Both start at their defaults (progress 57 and 70); resetState restores only the last one used.
        vignetteView.setVignetteIntensity(14);
        vignetteView.setVignetteFeather(0.3f);
        vignetteView.setPaintAlpha(1f);
        vignetteView.setVisibility(View.VISIBLE);
        editorActivity.mainImage.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setProgress calls land here too. Intensity: progress 0 gives
        // -100, 50 gives 0, 57 gives 14, 100 gives 100. Feather: progress 0 gives 1.0, 70 gives
        // 0.3, 100 gives 0.0.
        if (intensityMode) {
            int intensity = progress * 2 - 100;
            vignetteView.setVignetteIntensity(intensity);
        } else {
            float feather = 1.0f - (float) progress / 100;
            vignetteView.setVignetteFeather(feather);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar p1) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar p1) {
    }

    /**
     * Needs the views bound by onActivityCreated. The setProgress call below goes through
     * onProgressChanged, so when the value changes the default is also written into the vignette
     * view for the current mode; intensityMode itself keeps its value.
     */
    public final void resetState() {
        editorActivity.currentMode = 0;
        editorActivity.bottomGallery.setCurrentItem(0);
        editorActivity.mainImage.setVisibility(View.VISIBLE);
        vignetteView.setVisibility(View.GONE);
        editorActivity.bottomBtnLayout.setVisibility(View.GONE);
        editorActivity.currentEditName.setText("");
        controlPanel.setVisibility(View.GONE);
        intensityImage.setImageResource(R.drawable.vignette_intensity_icon);
        intensityText.setTextColor(0xffffffff);
        featherImage.setImageResource(R.drawable.vignette_feather_icon);
        featherText.setTextColor(0xffffffff);
        if (intensityMode) {
            intensitySeekBar.setProgress(57);
        } else {
            intensitySeekBar.setProgress(70);
        }
        editorActivity.commitButton.setVisibility(View.GONE);
        editorActivity.compareButton.setVisibility(View.GONE);
        editorActivity.hintLayout.setVisibility(View.GONE);
    }
}
