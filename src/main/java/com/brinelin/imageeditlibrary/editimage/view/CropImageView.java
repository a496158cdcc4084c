/*
 * Keeps two rects in view coordinates: imageRect, the limit set by setCropRect, and cropRect, the
 * frame changed by setRatio and by drags. onTouchEvent picks a corner on touch down and passes
 * each move's delta to move. move either shifts the whole frame, clamped into the image, or moves
 * one corner and drops the whole step if the frame would leave the image or get too small.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame over the image. The frame starts as the image's rect on screen; dragging near a
 * corner moves that corner, elsewhere inside moves the frame. The frame stays inside the image and
 * keeps the chosen ratio when one is set (0 is free).
 */
public class CropImageView extends View {
    /**
     * Serves both as the smallest frame side and as the distance within which a touch grabs a
     * corner.
     */
    private static final float MIN_SIZE = 40f;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint paint = new Paint();
    private float ratio;
    /**
     * -1 means a drag moves the whole frame.
     */
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
    }

    public void setCropRect(RectF rect) {
        if (rect == null) {
            return;
        }
        imageRect.set(rect);
        cropRect.set(rect);
        // A new image rect also clears any chosen ratio.
        ratio = 0;
        invalidate();
    }

    /** Largest centred frame of width/height ratio inside the image; 0 resets to the whole image. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        cropRect.set(imageRect);
        if (ratio > 0) {
            float w = imageRect.width(), h = imageRect.height();
            // Example: a 400x300 image with ratio 1 is wider than the ratio, so the frame becomes
            // 300x300, centred.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                    imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        }
        invalidate();
    }

    public RectF getCropRect() {
        // A copy, so callers cannot change the frame behind the view's back.
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(cropRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            corner = -1;
            float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                    {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
            // When several corners are within reach, the last match wins.
            for (int i = 0; i < 4; i++) {
                if (Math.abs(corners[i][0] - x) < MIN_SIZE && Math.abs(corners[i][1] - y) < MIN_SIZE) {
                    corner = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            move(corner, x - lastX, y - lastY);
        }
        // Stored on every event, so the first move after touch down is measured from the touch
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Moves a corner (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) or, for -1, the frame. */
    public void move(int corner, float dx, float dy) {
        RectF r = new RectF(cropRect);
        if (corner < 0) {
            // The step is clamped rather than refused: with the image spanning 0 to 100 and the
            // frame 10 to 60, a dx of -30 becomes -10.
            dx = Math.max(imageRect.left - r.left, Math.min(imageRect.right - r.right, dx));
            dy = Math.max(imageRect.top - r.top, Math.min(imageRect.bottom - r.bottom, dy));
            r.offset(dx, dy);
        } else {
            if (ratio > 0) {
                // With a ratio set, dy follows dx so the corner slides along the frame's diagonal;
                // for top-right, moving right by 30 at ratio 1.5 moves the top up by 20.
                dy = (corner == 0 || corner == 3 ? dx : -dx) / ratio;
            }
            if (corner == 0 || corner == 2) r.left += dx; else r.right += dx;
            if (corner < 2) r.top += dy; else r.bottom += dy;
            // A corner step that breaks a rule is dropped whole, so the frame stops instead of
            // sliding along the edge.
            if (r.width() < MIN_SIZE || r.height() < MIN_SIZE || !imageRect.contains(r)) {
                return;
            }
        }
        cropRect.set(r);
        invalidate();
    }
}
