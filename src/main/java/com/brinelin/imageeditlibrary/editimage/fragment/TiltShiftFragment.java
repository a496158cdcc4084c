/*
 * Runs tilt-shift editing: the user picks radial or linear focus, and seek bar moves become a blur
 * radius. onActivityCreated binds the activity's tilt-shift view, blur seek bar and touch overlay
 * once editorActivity is set. onShow sets currentMode 10 and swaps the main image for the
 * tilt-shift view. TiltShiftBlendTask draws the tilt-shift bitmap over a blurred bitmap in the
 * background, then resetState returns the editor to mode 0. While a touch on the image lasts, the
 * control panel is hidden.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.common.toast.ToastUtil;
import com.brinelin.imageeditlibrary.R;
import com.brinelin.imageeditlibrary.editimage.EditorActivity;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;

public class TiltShiftFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "com.brinelin.imageeditlibrary.editimage.fragment.p";

    LinearLayout radialButton;
    private LinearLayout linearButton;
    private ImageView radialImage;
    private TextView radialText;
    private ImageView linearImage;
    private TextView linearText;
    public EditorActivity editorActivity;
    private TiltShiftImageView tiltShiftView;
    private View rootView;
    /**
     * These public views are taken from the activity in onActivityCreated and stay null until
     * then.
     */
    public TextView hintText;
    public FrameLayout touchOverlay;
    public SeekBar blurSeekBar;
    public LinearLayout controlPanel;

    public static TiltShiftFragment newInstance() {
        return new TiltShiftFragment();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_edit_image_tilt_shift, null);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onShow, onClick and resetState use the fields bound here, so editorActivity must be set
        // before this lifecycle call.
        if (editorActivity != null) {
            controlPanel = editorActivity.tiltShiftBlurSeekbarLayout;
            touchOverlay = editorActivity.tiltShiftBlurTouchLayout;
            hintText = editorActivity.tiltShiftBlurText;
            blurSeekBar = editorActivity.tiltShiftBlurSeekBar;
            tiltShiftView = editorActivity.tiltShiftPanel;
            tiltShiftView.setActivity(editorActivity);
            radialButton = (LinearLayout) rootView.findViewById(R.id.tiltshift_radial);
            linearButton = (LinearLayout) rootView.findViewById(R.id.tiltshift_linear);
            radialImage = (ImageView) rootView.findViewById(R.id.radial_image);
            radialText = (TextView) rootView.findViewById(R.id.radial_text);
            linearImage = (ImageView) rootView.findViewById(R.id.linear_image);
            linearText = (TextView) rootView.findViewById(R.id.linear_text);
            radialButton.setOnClickListener(this);
            linearButton.setOnClickListener(this);
            blurSeekBar.setOnSeekBarChangeListener(new TiltShiftSeekListener());
            // Forwards touches on the overlay to the seek bar, clamped to its width.
            touchOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View p1, MotionEvent p2) {
                    // Example: the seek bar's hit rect has left 40 and width 600. A touch at x 20
                    // gives -20 and is clamped to 0; a touch at x 700 gives 660 and is clamped to
                    // 600. y is fixed at the rect's vertical middle, so only horizontal movement
                    // counts.
                    Rect localRect = new Rect();
                    blurSeekBar.getHitRect(localRect);
                    float touchY = (localRect.top + (localRect.height() / 2));
                    float touchX = (p2.getX() - localRect.left);
                    if (touchX < 0) {
                        touchX = 0;
                    } else if (touchX > localRect.width()) {
                        touchX = localRect.width();
                    }
                    // The copy keeps the original times, action and meta state, so presses, drags
                    // and releases on the overlay act on the seek bar as if made on it.
                    MotionEvent motionEvent = MotionEvent.obtain(p2.getDownTime(),
                            p2.getEventTime(),
                            p2.getAction(),
                            touchX,
                            touchY,
                            p2.getMetaState());
                    return blurSeekBar.onTouchEvent(motionEvent);
                }
            });
            // The panel is hidden when a touch on the image starts and shown again when it ends;
            // the visibility checks make repeated calls have no effect.
            tiltShiftView.setTiltShiftImageViewTouchListener(new TiltShiftImageView.TiltShiftTouchListener() {
                @Override
                public void onTouchStart() {
                    if ((controlPanel != null) && (controlPanel.getVisibility() == View.VISIBLE)) {
                        controlPanel.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onTouchEnd() {
                    if ((controlPanel != null) && (controlPanel.getVisibility() == View.GONE)) {
                        controlPanel.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Needs the views bound by onActivityCreated. The view gets the main bitmap together with the
     * rectangle from mainImage.getBitmapRect() before the main image is hidden.
     */
    public final void onShow() {
        editorActivity.currentMode = 10;
        tiltShiftView.setBitmap(editorActivity.mainBitmap, editorActivity.mainImage.getBitmapRect());
        tiltShiftView.setVisibility(View.VISIBLE);
        editorActivity.mainImage.setVisibility(View.GONE);
        controlPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each branch highlights the chosen option in 0xfff7b935 and sets the other to white.
        // Radial calls setRadialMode; linear sets mode 1 on the view's modeHandler, skipped when
        // it is null. Clicks from any other view return before the commit button is shown.
        if (v.equals(radialButton)) {
            radialImage.setImageResource(R.drawable.tiltshift_radial_select_icon);
            radialText.setTextColor(0xfff7b935);
            linearImage.setImageResource(R.drawable.tiltshift_linear_icon);
            linearText.setTextColor(0xffffffff);
            tiltShiftView.setRadialMode();
        } else if (v.equals(linearButton)) {
            radialImage.setImageResource(R.drawable.tiltshift_radial_icon);
            radialText.setTextColor(0xffffffff);
            linearImage.setImageResource(R.drawable.tiltshift_linear_select_icon);
            linearText.setTextColor(0xfff7b935);
            if (tiltShiftView.modeHandler != null) {
                tiltShiftView.modeHandler.setMode(1);
            }
        } else {
            return;
        }
        editorActivity.commitButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sets mode 0 and hides the tilt-shift view, panel, hint and commit button, leaving both
     * options unhighlighted. Any exception is caught, so a failing step silently skips the steps
     * after it, for example when the views were never bound.
     */
    public final void resetState() {
        try {
            editorActivity.currentMode = 0;
            editorActivity.bottomGallery.setCurrentItem(0);
            editorActivity.mainImage.setVisibility(View.VISIBLE);
            if (tiltShiftView != null) {
                tiltShiftView.resetShift();
                tiltShiftView.touchMode = 5;
                tiltShiftView.release();
                tiltShiftView.setVisibility(View.GONE);
            }
            editorActivity.bottomBtnLayout.setVisibility(View.GONE);
            editorActivity.currentEditName.setText("");
            radialImage.setImageResource(R.drawable.tiltshift_radial_icon);
            radialText.setTextColor(0xffffffff);
            linearImage.setImageResource(R.drawable.tiltshift_linear_icon);
            linearText.setTextColor(0xffffffff);
            editorActivity.commitButton.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the final image from a blurred bitmap passed as params[0] and the view's tilt-shift
     * bitmap, then hands it to the activity in onPostExecute.
     */
    public final class TiltShiftBlendTask extends AsyncTask {
        private TiltShiftBlendTask() {
        }

        public TiltShiftBlendTask(byte flag) {
            this();
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            final Bitmap originBitmap = tiltShiftView.getTiltShiftBitmap();
            final Bitmap blurBitmap = (Bitmap) params[0];
            Bitmap bitmap = null;
            // The result stays null if either bitmap is missing or recycled. Example: an 1000 by
            // 800 blur bitmap gives an 1000 by 800 canvas. The blur is drawn at 0,0 and the
            // tilt-shift bitmap is scaled over the full rectangle, so the blur shows only where
            // the tilt-shift bitmap is transparent.
            if ((originBitmap != null) && (!originBitmap.isRecycled()) && (blurBitmap != null) && (!blurBitmap.isRecycled())) {
                int width = blurBitmap.getWidth();
                int height = blurBitmap.getHeight();
                // ARGB_4444 keeps four bits per channel, two bytes per pixel.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(blurBitmap, 0, 0, null);
                Rect rect = new Rect(0, 0, width, height);
                canvas.drawBitmap(originBitmap, null, rect, null);
            }
            return bitmap;
        }

        @Override
        protected final void onCancelled(final Object result) {
            super.onCancelled( (Bitmap) result);
        }

        @Override
        protected final void onPostExecute(final Object result) {
            final Bitmap bitmap = (Bitmap) result;
            super.onPostExecute(bitmap);
            // A null result sets the current main bitmap again and shows an error toast. Either
            // way resetState runs after setBitmap, so the editor leaves this mode with the chosen
            // image in place.
            if (bitmap == null) {
                editorActivity.setBitmap(editorActivity.mainBitmap);
                resetState();
                if (getActivity() != null) {
                    try {
                        ToastUtil.make(getActivity(), "Edit error").show();
                    } catch (Exception e) {
                    }
                }
            } else {
                editorActivity.setBitmap(bitmap);
                resetState();
            }
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }
    }

    final class TiltShiftSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(final SeekBar seekBarIn, final int progress, final boolean isUser) {
            // Only user moves update the hint. When the hint is hidden, any pending hide is
            // cancelled and it is shown; its text is the raw progress.
            if (isUser) {
                if (hintText.getVisibility() == View.GONE) {
                    hintText.removeCallbacks(hideHintRunnable);
                    hintText.setVisibility(View.VISIBLE);
                }
                hintText.setText(String.valueOf(progress));
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(final SeekBar seekBar) {
            // The radius is applied once, when the drag ends, as a tenth of the progress with the
            // fraction dropped: progress 57 gives 5.7, so radius 5; progress 9 gives 0. The hint
            // starts hiding half a second later.
            tiltShiftView.setBlurRadius((int) ((float) seekBar.getProgress() * 0.1F));
            hintText.postDelayed(hideHintRunnable, 500L);
        }
    }

    /**
     * Starts a 500 ms fade of the hint from full to zero opacity and sets it GONE.
     */
    private Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            hintText.startAnimation(alphaAnimation);
            hintText.setVisibility(View.GONE);
        }
    };
}
