/*
 * Holds the stickers in bank, keyed by a counter that never repeats and kept in insertion order,
 * which is the draw order (later on top) and, reversed, the hit-test order. onTouchEvent picks a
 * mode on ACTION_DOWN from the chosen sticker's dots or from findAt, applies each move's delta
 * through move, StickerFrame.scale or rotate, and on ACTION_UP deletes a sticker that was pressed
 * long without moving. active and the frames' selected flags are set together through select.
 */
package com.drarivio.ios.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The stickers laid over the camera preview. A tap picks the topmost sticker under the finger;
 * the chosen one shows its frame with a size dot (top left, drag to scale) and a rotate dot
 * (bottom right, drag to turn), is dragged with the finger, and a long press removes it.
 */
public class StickerView extends View {
    public interface OnDeleteStickerListener {
        void editSticker();

        void deleteSticker(boolean isDeleteBeauty);
    }

    /** Told when the last sticker has gone. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Which edit the current gesture makes; NONE leaves the gesture unhandled by this view.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE = 2;
    private static final int ROTATE = 3;
    /**
     * How long, in milliseconds, a press without motion must last to delete its sticker on lift.
     */
    private static final long LONG_PRESS_MS = 600;

    private final LinkedHashMap<Integer, StickerFrame> bank = new LinkedHashMap<>();
    /**
     * Only grows, so ids stay unique after deletions.
     */
    private int nextId;
    private StickerFrame active;
    private int mode = NONE;
    /**
     * Last pointer position, from which each move's delta and angle are taken.
     */
    private float lastX;
    private float lastY;
    /**
     * Set by any real motion since ACTION_DOWN; a press that moved never deletes.
     */
    private boolean moved;
    private OnDeleteStickerListener deleteListener;
    private OnDismissListener dismissListener;
    /** The angle the camera layout has turned the stickers to (MainCameraLayout.rotateViews); a new one starts there. */
    public int rotation;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedHashMap<Integer, StickerFrame> getBank() {
        return bank;
    }

    public void setOnDeleteSticker(OnDeleteStickerListener listener) {
        deleteListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /** Adds bitmap as a new sticker in the middle of the view, half its width at most, and picks it. */
    public void addSticker(Bitmap bitmap) {
        StickerFrame frame = new StickerFrame(getContext());
        // Before layout the view's size is 0; the floor of 1 still gives the sticker a size, tiny
        // and near the view's top left.
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        // Only ever shrinks: e.g. an 800-wide bitmap in a 1080-wide view gets scale 0.675 and
        // width 540, while a 300-wide one keeps scale 1.
        float scale = Math.min(1f, width / 2f / bitmap.getWidth());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        frame.bitmap = bitmap;
        frame.imageRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        frame.frameRect = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        frame.boundsRect = new Rect();
        frame.frameRect.roundOut(frame.boundsRect);
        frame.baseWidth = w;
        frame.matrix = new Matrix();
        // Scale first, then translate, so the scaled image's top left lands on frameRect's top
        // left.
        frame.matrix.postScale(scale, scale);
        frame.matrix.postTranslate(frame.frameRect.left, frame.frameRect.top);
        frame.paddedRect = new RectF();
        float inner = frame.innerOffset * 2;
        float middle = frame.middleOffset * 2;
        float outer = frame.outerOffset * 2;
        // The handle and dot rects get only their sizes here, placed at the origin.
        frame.bottomLeftHandle = new RectF(0, 0, inner, inner);
        frame.topRightHandle = new RectF(0, 0, inner, inner);
        frame.bottomLeftDot = new RectF(0, 0, inner, inner);
        frame.topRightDot = new RectF(0, 0, inner, inner);
        frame.topLeftHandle = new RectF(0, 0, middle, middle);
        frame.bottomRightHandle = new RectF(0, 0, middle, middle);
        frame.topLeftDot = new RectF(0, 0, outer, outer);
        frame.bottomRightDot = new RectF(0, 0, outer, outer);
        // Turns the new sticker to the camera layout's current angle before it is stored and
        // chosen.
        frame.rotate(rotation);
        bank.put(nextId++, frame);
        select(frame);
        invalidate();
    }

    /** Removes every sticker. */
    public void clearStickers() {
        bank.clear();
        active = null;
        invalidate();
    }

    /** Hides the chosen sticker's frame and handles; the stickers stay. */
    public void clearActiveSticker() {
        select(null);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    private void select(StickerFrame frame) {
        for (StickerFrame f : bank.values()) {
            // At most one frame, the one passed in, is left selected, matching active.
            f.selected = f == frame;
        }
        active = frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerFrame frame : bank.values()) {
            canvas.drawBitmap(frame.bitmap, frame.matrix, frame.antiAliasPaint);
            if (frame.selected) {
                canvas.save();
                // The border is drawn in a canvas turned about the frame's centre while the image
                // uses its own matrix; save and restore keep that turn off the dots and off later
                // stickers.
                canvas.rotate(frame.rotation, frame.frameRect.centerX(), frame.frameRect.centerY());
                canvas.drawRect(frame.paddedRect, frame.borderPaint);
                canvas.restore();
                drawHandle(canvas, StickerFrame.sizeHandleBitmap, frame.topLeftDot);
                drawHandle(canvas, StickerFrame.rotateHandleBitmap, frame.bottomRightDot);
            }
        }
    }

    private static void drawHandle(Canvas canvas, Bitmap handle, RectF where) {
        // The handle bitmaps are static on StickerFrame and may be null, in which case no dot is
        // drawn.
        if (handle != null) {
            canvas.drawBitmap(handle, null, where, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Dots are tested before any sticker, so grabbing a dot wins over a sticker lying
                // under it.
                if (active != null && active.topLeftDot.contains(x, y)) {
                    mode = SCALE;
                } else if (active != null && active.bottomRightDot.contains(x, y)) {
                    mode = ROTATE;
                    // A new rotate drag starts with no fraction carried from the previous one.
                    rotateRest = 0;
                } else {
                    StickerFrame hit = findAt(x, y);
                    // A tap on empty space deselects everything.
                    select(hit);
                    mode = hit != null ? MOVE : NONE;
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false on ACTION_DOWN means this view gets no more events of that
                // gesture, so touches on empty space reach the views below.
                return mode != NONE;
            case MotionEvent.ACTION_MOVE:
                // A move event at the same point changes nothing and doesn't count as motion, so a
                // still finger can still long-press.
                if (x == lastX && y == lastY) {
                    return mode != NONE;
                }
                moved = true;
                if (mode == MOVE) {
                    move(active, x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    active.scale(x - lastX, y - lastY, 0);
                    // boundsRect follows frameRect, rounded outward to whole pixels, after every
                    // change of size.
                    active.frameRect.roundOut(active.boundsRect);
                } else if (mode == ROTATE) {
                    rotate(active, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
                // The long press is judged at lift: e.g. a still 700 ms press on a sticker deletes
                // it, while a 500 ms press or one that moved keeps it; presses on a dot never
                // delete.
                if (mode == MOVE && !moved && event.getEventTime() - event.getDownTime() >= LONG_PRESS_MS) {
                    delete(active);
                }
                mode = NONE;
                return super.onTouchEvent(event);
            default:
                // Any other action, such as a second finger or a cancel, ends the edit, and later
                // moves in that gesture do nothing.
                mode = NONE;
                return super.onTouchEvent(event);
        }
    }

    /** The topmost sticker whose frame holds (x, y), or null. */
    private StickerFrame findAt(float x, float y) {
        // Copied to a list so it can be walked backward from the last inserted, which is drawn on
        // top.
        List<StickerFrame> frames = new ArrayList<>(bank.values());
        for (int i = frames.size() - 1; i >= 0; i--) {
            StickerFrame frame = frames.get(i);
            float[] point = {x, y};
            Matrix undo = new Matrix();
            // Turning the touch back by the sticker's angle about its centre lets the unturned
            // frameRect test a turned sticker.
            undo.setRotate(-frame.rotation, frame.frameRect.centerX(), frame.frameRect.centerY());
            undo.mapPoints(point);
            if (frame.frameRect.contains(point[0], point[1])) {
                return frame;
            }
        }
        return null;
    }

    private void move(StickerFrame frame, float dx, float dy) {
        // The matrix and every rect move by the same delta, so image, border and handles stay
        // together.
        frame.matrix.postTranslate(dx, dy);
        for (RectF r : new RectF[]{frame.frameRect, frame.paddedRect, frame.topLeftHandle, frame.topRightHandle,
                frame.bottomLeftHandle, frame.bottomRightHandle, frame.topLeftDot, frame.topRightDot,
                frame.bottomLeftDot, frame.bottomRightDot}) {
            r.offset(dx, dy);
        }
        frame.frameRect.roundOut(frame.boundsRect);
    }

    /** The part of a degree the finger has turned that the sticker (turned in whole degrees) has not. */
    private double rotateRest;

    /** Dragging the rotate dot turns the sticker about its centre by the angle the finger turned. */
    private void rotate(StickerFrame frame, float x, float y) {
        float cx = frame.frameRect.centerX();
        float cy = frame.frameRect.centerY();
        double before = Math.toDegrees(Math.atan2(lastY - cy, lastX - cx));
        double after = Math.toDegrees(Math.atan2(y - cy, x - cx));
        // rotateRest carries the rounding remainder, so slow drags still turn: at 0.4 degrees per
        // event the first event turns 0, the second reaches 0.8, turns 1 and leaves -0.2.
        double turn = after - before + rotateRest;
        int degrees = (int) Math.round(turn);
        rotateRest = turn - degrees;
        if (degrees != 0) {
            frame.rotate(degrees);
        }
    }

    private void delete(StickerFrame frame) {
        // Removes the entry whose value is frame; each frame is stored under one key only.
        bank.values().remove(frame);
        active = null;
        if (deleteListener != null) {
            deleteListener.deleteSticker(false);
        }
        // Dismiss is told only once the last sticker has gone, and after the delete listener.
        if (bank.isEmpty() && dismissListener != null) {
            dismissListener.onDismiss();
        }
        invalidate();
    }
}
