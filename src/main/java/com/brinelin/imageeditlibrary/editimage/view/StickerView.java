/*
 * Stickers are kept in insertion order under increasing ids, and onDraw paints them in that order,
 * so later ones lie on top. A down event picks the sticker under the finger, each move shifts its
 * matrix by the distance since the last event, and any other action ends the drag.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/** Holds the stickers placed over the image; a touch drags the sticker under the finger. */
public class StickerView extends View {
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int nextId;
    private StickerItem dragged;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Ids start at 1 and are never reused, even after clear; the sticker is centred on the
        // view's current size.
        bank.put(++nextId, new StickerItem(bitmap, getWidth() / 2f, getHeight() / 2f));
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The loop keeps the last match, which is the topmost sticker drawn.
                for (StickerItem item : bank.values()) {
                    if (item.contains(event.getX(), event.getY())) {
                        dragged = item;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            default:
                dragged = null;
                break;
        }
        // Stored on every event, down included, so the first move is measured from the touch-down
        // point.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true keeps the gesture's later events coming, even when no sticker was hit.
        return true;
    }
}
