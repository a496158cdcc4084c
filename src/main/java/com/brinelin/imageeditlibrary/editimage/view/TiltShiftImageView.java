/*
 * The view keeps the source bitmap, a focus centre as fractions of the image, a focus mode and a
 * blur radius. setBitmap, setBlurRadius, a mode change and a lifted finger drop the cached result
 * in blurred. onDraw rebuilds it through getTiltShiftBitmap, which works at the image's own size:
 * a blurred copy is the base, and a sharp copy masked by a gradient is laid over it. The result is
 * then scaled into imageRect. Touches move the focus at once, but the picture is rebuilt only when
 * the finger lifts, and the listener is told at start and end.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.EditorActivity;

/**
 * Tilt-shift: the image stays sharp in a focus area (a circle in radial mode, a horizontal band in
 * linear mode) and is blurred outside it, with a soft edge. Dragging moves the focus centre.
 */
public class TiltShiftImageView extends View {
    public static final int MODE_RADIAL = 0, MODE_LINEAR = 1;

    public interface TiltShiftTouchListener {
        void onTouchStart();

        void onTouchEnd();
    }

    /** Switches the focus shape; the fragment sets linear mode through it. */
    public final class ModeHandler {
        public void setMode(int mode) {
            focusMode = mode;
            blurred = null; // the shown picture is made again in the new shape
            invalidate();
        }
    }

    public ModeHandler modeHandler = new ModeHandler();
    /** The last touch action seen; the fragment sets it to 5 when it leaves the tool. */
    public int touchMode;
    private int focusMode = MODE_RADIAL;
    private int blurRadius = 5;
    /**
     * Focus centre as fractions 0..1 of the image's width and height, so the same value serves
     * both the screen rect and the full-size bitmap.
     */
    private float focusX = 0.5f, focusY = 0.5f;
    private Bitmap bitmap;
    /**
     * Cached result at image size; null means onDraw rebuilds it.
     */
    private Bitmap blurred;
    private final RectF imageRect = new RectF();
    private TiltShiftTouchListener touchListener;
    private EditorActivity activity;

    public TiltShiftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(EditorActivity activity) {
        this.activity = activity;
    }

    public void setTiltShiftImageViewTouchListener(TiltShiftTouchListener listener) {
        touchListener = listener;
    }

    public void setBitmap(Bitmap bitmap, RectF rect) {
        this.bitmap = bitmap;
        if (rect != null) imageRect.set(rect);
        blurred = null;
        invalidate();
    }

    public void setRadialMode() {
        modeHandler.setMode(MODE_RADIAL);
    }

    public void setBlurRadius(int radius) {
        blurRadius = radius;
        blurred = null;
        invalidate();
    }

    public void resetShift() {
        focusX = 0.5f;
        focusY = 0.5f;
        focusMode = MODE_RADIAL;
        invalidate();
    }

    public void release() {
        bitmap = null;
        blurred = null;
    }

    /** Box blur by shrinking and growing back; radius 0 still softens a little. */
    static Bitmap blur(Bitmap source, int radius) {
        // Example: radius 5 gives factor 10, so a 1000 x 800 image shrinks to 100 x 80 and is
        // filtered back up; radius 0 and radius 1 both give factor 2.
        int factor = Math.max(2, radius * 2);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                Math.max(1, source.getHeight() / factor), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /** The image with the tilt-shift applied, at the image's own size. */
    public Bitmap getTiltShiftBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = blur(bitmap, blurRadius).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap sharp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A photo's copy counts as opaque; the mask's cleared pixels must let the blur through.
        sharp.setHasAlpha(true);
        Canvas sharpCanvas = new Canvas(sharp);
        Paint mask = new Paint();
        // DST_IN keeps each sharp pixel only as far as the mask is opaque, clearing it where the
        // mask is transparent.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        int w = sharp.getWidth(), h = sharp.getHeight();
        // size is a third of the shorter side: 300 for a 1200 x 900 image.
        float cx = focusX * w, cy = focusY * h, size = Math.min(w, h) / 3f;
        int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
        if (focusMode == MODE_LINEAR) {
            // Vertical gradient over cy ± size. It is fully sharp between 30% and 70% of that span
            // (cy ± 0.4 size, ±120 px in the example) and fades to clear at the ends; clamp keeps
            // everything further up or down clear.
            mask.setShader(new LinearGradient(0, cy - size, 0, cy + size, new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK,
                    Color.TRANSPARENT}, new float[]{0f, 0.3f, 0.7f, 1f}, Shader.TileMode.CLAMP));
        } else {
            // Sharp out to 60% of size from the focus (180 px in the example) and fading to clear
            // at size; clamp clears everything beyond.
            mask.setShader(new RadialGradient(cx, cy, size, colors, new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
        }
        sharpCanvas.drawRect(0, 0, w, h, mask);
        // The masked sharp copy is drawn normally over the blur, so the blur shows only where the
        // mask cleared the sharp pixels.
        new Canvas(result).drawBitmap(sharp, 0, 0, null);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (blurred == null) {
            // Built at full image size and reused across draws until something drops it.
            blurred = getTiltShiftBitmap();
        }
        canvas.drawBitmap(blurred, null, imageRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchMode = event.getAction();
        if (imageRect.width() > 0 && imageRect.height() > 0) {
            // The touch is turned into fractions of the rect and clamped, so a drag past the image
            // pins the focus to its edge.
            focusX = Math.max(0f, Math.min(1f, (event.getX() - imageRect.left) / imageRect.width()));
            focusY = Math.max(0f, Math.min(1f, (event.getY() - imageRect.top) / imageRect.height()));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouchStart();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift rebuilds the picture; during the drag, the old one stays on screen.
            blurred = null;
            invalidate();
            if (touchListener != null) touchListener.onTouchEnd();
        }
        return true;
    }
}
