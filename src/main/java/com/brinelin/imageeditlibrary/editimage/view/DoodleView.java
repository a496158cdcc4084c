/*
 * Touch events build a Path in layer coordinates and draw it onto a separate ARGB layer through
 * strokePaint. updatePaint rebuilds that paint's colour, shader or clear mode whenever the mode,
 * colour, width or image changes. bindImage must run before any stroke: until it creates the
 * layer, touches are refused and nothing is drawn over the image. The image itself is only read,
 * never painted on. onDraw stacks the layer over it inside the shown rect, and getSaveBitmap
 * merges the two into a fresh copy scaled back to image pixels. release drops every reference, so
 * touches are refused again.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinelin.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

/**
 * Paints over the image with the finger: colour strokes (DOODLE), a coarse-pixel copy of the
 * image (MOSAIC) or clearing earlier strokes (ERASER). Strokes go to a layer the size of the
 * image's on-screen rect; getSaveBitmap draws that layer over the image at its own size.
 */
public class DoodleView extends View {
    public enum Mode {DOODLE, ERASER, MOSAIC}

    public interface PanelListener {
        void hidePanel();

        void showPanel();
    }

    /**
     * Edge in layer pixels of one mosaic block; mosaic divides the layer size by it.
     */
    private static final int MOSAIC_BLOCK = 12;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mode = Mode.DOODLE;
    private int color = Color.RED;
    private float strokeWidth = 12f;
    private Bitmap image;
    /**
     * Holds only the strokes and is transparent elsewhere, at the shown rect's rounded size;
     * eraser strokes clear its pixels back to transparent so the image shows again.
     */
    private Bitmap paintBit;
    private Canvas paintCanvas;
    /**
     * Rect of the image on screen when the layer was made; onDraw places both bitmaps in it, and
     * touches are shifted by its top-left.
     */
    private final RectF imageRect = new RectF();
    private Path path;
    private Bitmap saveBitmap;
    private View btnCommit, btnCompare;
    private PanelListener panelListener;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Takes the image and the rect it shows in; the paint layer is created once per image. */
    public void bindImage(Bitmap bitmap, ImageViewTouch imageView) {
        RectF rect = imageView.getBitmapRect();
        if (bitmap == null || rect == null || rect.width() < 1 || rect.height() < 1) {
            return;
        }
        // The layer is remade only for a different bitmap, so binding the same one again keeps the
        // strokes already drawn.
        if (image != bitmap || paintBit == null) {
            image = bitmap;
            imageRect.set(rect);
            paintBit = Bitmap.createBitmap(Math.round(rect.width()), Math.round(rect.height()), Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
        }
        updatePaint();
        invalidate();
    }

    public void setBtnCommit(View view) {
        btnCommit = view;
    }

    public void setBtnCompare(View view) {
        btnCompare = view;
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updatePaint();
    }

    public void setColor(int color) {
        this.color = color;
        updatePaint();
    }

    public int getColor() {
        return color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        updatePaint();
    }

    private void updatePaint() {
        strokePaint.setStrokeWidth(strokeWidth);
        // Shader and transfer mode are cleared first, so a switch from mosaic or eraser to doodle
        // leaves neither behind.
        strokePaint.setShader(null);
        strokePaint.setXfermode(null);
        strokePaint.setColor(color);
        if (mode == Mode.ERASER) {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (mode == Mode.MOSAIC && image != null && paintBit != null) {
            // Opaque black keeps the stroke at full alpha. The shader then gives each stroke pixel
            // the mosaic pixel at the same layer position, so the stroke uncovers blocks that line
            // up with the image beneath.
            strokePaint.setColor(Color.BLACK);
            strokePaint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /** The image at the paint layer's size, in blocks of one colour. */
    private Bitmap mosaic() {
        int w = paintBit.getWidth(), h = paintBit.getHeight();
        // Example: a 600 x 480 layer shrinks to 50 x 40 and grows back unfiltered, so each small
        // pixel becomes a 12 x 12 block; the max of 1 keeps a layer under 12 pixels from asking
        // for a zero size.
        Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, w / MOSAIC_BLOCK), Math.max(1, h / MOSAIC_BLOCK), false);
        return Bitmap.createScaledBitmap(small, w, h, false);
    }

    public Bitmap getPaintBit() {
        return paintBit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, null, imageRect, null);
        }
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, imageRect.left, imageRect.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paintCanvas == null) {
            return false;
        }
        // Layer pixel (0,0) is the rect's top-left, so touch coordinates are moved into that
        // space.
        float x = event.getX() - imageRect.left, y = event.getY() - imageRect.top;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                // A tiny segment gives a tap without movement a round-capped dot instead of an
                // empty path.
                path.lineTo(x + 0.1f, y);
                if (panelListener != null) panelListener.hidePanel();
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) path.lineTo(x, y);
                break;
            default:
                // Any other action, such as up or cancel, paints the finished path once more and
                // ends the stroke; with path null, the draw below is skipped.
                if (path != null) paintCanvas.drawPath(path, strokePaint);
                path = null;
                if (btnCommit != null) btnCommit.setVisibility(VISIBLE);
                if (btnCompare != null) btnCompare.setVisibility(VISIBLE);
                if (panelListener != null) panelListener.showPanel();
                break;
        }
        // The growing path is painted straight onto the layer on every down and move, so the
        // stroke shows while it is drawn, with no separate preview.
        if (path != null) paintCanvas.drawPath(path, strokePaint);
        invalidate();
        return true;
    }

    /** The image with the strokes drawn over it at the image's own size, or null without image. */
    public Bitmap getSaveBitmap() {
        if (image == null || image.isRecycled() || paintBit == null) {
            return null;
        }
        saveBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        Matrix matrix = new Matrix();
        // Layer-to-image ratio: for example, a 2000 x 1500 image under a 1000 x 750 layer scales
        // by 2 on both axes, and the filtering paint smooths the enlarged strokes.
        matrix.setScale(image.getWidth() / (float) paintBit.getWidth(), image.getHeight() / (float) paintBit.getHeight());
        new Canvas(saveBitmap).drawBitmap(paintBit, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return saveBitmap;
    }

    public void clearSaveBitmap() {
        saveBitmap = null;
    }

    /**
     * With the paint canvas gone, onTouchEvent returns false until bindImage runs again.
     */
    public void release() {
        image = null;
        paintBit = null;
        paintCanvas = null;
        path = null;
        invalidate();
    }
}
