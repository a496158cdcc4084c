/*
 * A ScaleGestureDetector receives every touch while scaling is enabled. Each pinch step clamps the
 * new scale, post-scales suppMatrix about the pinch focus, applies the combined matrix and then
 * reports the scale to the listener.
 */
package com.brinelin.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Pinch zoom between 1x and 4x on top of the fitted image; reports each new scale. */
public class ImageViewTouch extends ImageViewTouchBase {
    public interface FlingListener {
        void onScaleChanged(float scaleFactor);
    }

    private FlingListener flingListener;
    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 3.5, a pinch factor of 1.5 would give 5.25, which is clamped
                // to 4, so the matrix is scaled by 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(4f, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                if (flingListener != null) {
                    flingListener.onScaleChanged(target);
                }
                return true;
            }
        });
    }

    public void setFlingListener(FlingListener listener) {
        flingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while scaling is off lets the touch go to other handlers.
        if (!scaleEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // true keeps the gesture's later events coming to the detector.
        return true;
    }
}
