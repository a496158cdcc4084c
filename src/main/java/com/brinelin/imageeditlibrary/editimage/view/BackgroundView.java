/*
 * Draws the source image onto a square filled either with a colour or with a stretched picture.
 * The same drawOn serves the screen in onDraw and an off-screen bitmap in getCompoundBitmap. The
 * caller fills the public fields (sourceBitmap, bitmapWidth, bitmapHeight, bitmapRect) before
 * drawing, and the colour and fill-mode setters redraw at once.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Puts the image on a square background, either a colour or a picture stretched over it. The
 * image (sourceBitmap, scaled to its on-screen rect) is centred with a margin of a tenth.
 */
public class BackgroundView extends View {
    public RectF bitmapRect;
    public float rectLeft, rectTop, rectRight, rectBottom;
    public Bitmap sourceBitmap;
    public Bitmap fillBitmap;
    /**
     * The image size that the layout is worked out from; getCompoundBitmap needs both values to be
     * positive.
     */
    public int bitmapWidth, bitmapHeight;
    private boolean isFillColor = true;
    private int fillColor = Color.WHITE;
    private String fillBitmapType;

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Which background set ("type_one" ... "type_four") the fill comes from. */
    public void setFillBitmapType(String type) {
        fillBitmapType = type;
    }

    public void setIsFillColor(boolean fillColor) {
        isFillColor = fillColor;
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setFillBitmap(Bitmap bitmap) {
        // Does not redraw by itself; call refresh afterwards.
        fillBitmap = bitmap;
    }

    public void refresh() {
        invalidate();
    }

    private void drawOn(Canvas canvas, float side, float left, float top) {
        RectF square = new RectF(left, top, left + side, top + side);
        // The colour is also used when the fill picture is missing or recycled, so the square is
        // never left empty.
        if (isFillColor || fillBitmap == null || fillBitmap.isRecycled()) {
            canvas.save();
            canvas.clipRect(square);
            canvas.drawColor(fillColor);
            canvas.restore();
        } else {
            canvas.drawBitmap(fillBitmap, null, square, null);
        }
        // The image's longer side fills nine tenths of the square. Example: side 1000 with an
        // 800x400 image gives scale 1.125, so the image is drawn at 900x450 with its top-left at
        // (50, 275).
        float scale = side * 0.9f / Math.max(bitmapWidth, bitmapHeight);
        float w = bitmapWidth * scale, h = bitmapHeight * scale;
        canvas.drawBitmap(sourceBitmap, null, new RectF(square.centerX() - w / 2, square.centerY() - h / 2,
                square.centerX() + w / 2, square.centerY() + h / 2), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap == null || sourceBitmap.isRecycled() || bitmapRect == null) {
            return;
        }
        // The square is as large as the view's shorter side and is centred along the longer one.
        float side = Math.min(getWidth(), getHeight());
        drawOn(canvas, side, (getWidth() - side) / 2, (getHeight() - side) / 2);
    }

    /** The square result, its side the image's longer side; null without an image. */
    public Bitmap getCompoundBitmap() {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return null;
        }
        // The side is the larger of bitmapWidth and bitmapHeight, so an 800x400 image yields an
        // 800x800 bitmap with the image drawn at 720x360.
        int side = Math.max(bitmapWidth, bitmapHeight);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        drawOn(new Canvas(result), side, 0, 0);
        return result;
    }
}
