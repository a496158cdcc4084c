/*
 * Feeds every touch to a GestureDetector and, while scaling is enabled, to a ScaleGestureDetector.
 * Both change the view only through ImageViewTouchBase's zoomBy and panBy. Every zoom change ends
 * in zoomChanged, which broadcasts whether the scale is now above 1.
 */
package com.image.singleselector.view.imagezoom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A zoomable picture: double tap zooms to 2x and back, pinch zooms between 1x and 3x, and a drag
 * pans the zoomed picture. While zoomed in it tells the pager (image_double_tab_enable) to leave
 * touches to it, and image_double_tab_disable once back at 1x. A single tap goes to the listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    public interface OnSingleTapListener {
        void onSingleTap();
    }

    private boolean scaleEnabled = true;
    private OnSingleTapListener singleTapListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scaleEnabled) {
                    // A zoomed view returns to 1x through the factor 1/scale; otherwise the zoom
                    // doubles. Example: at scale 1.5 the factor is about 0.667, which gives 1.
                    zoomBy(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
                    zoomChanged();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags at 1x are ignored here, leaving page swipes to the pager.
                if (getScale() > 1f) {
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor for each event is clamped inside zoomBy, so a pinch that goes past 3x
                // or below 1x stops at that limit.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                zoomChanged();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
        // Turning scaling off also resets any zoom to 1x and tells the pager. The pivot (0, 0)
        // does not matter, because panBy then brings the edges back into place.
        if (!enabled && getScale() > 1f) {
            zoomBy(1f / getScale(), 0, 0);
            zoomChanged();
        }
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /** A new picture comes at 1x, so a pager that left its swipes to this zoomed view gets them back. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // zoomMatrix is null while the ImageView constructor calls this, before the fields are
        // set. The scale is read before the base class resets the zoom.
        boolean zoomed = zoomMatrix != null && getScale() > 1f;
        super.setImageDrawable(drawable);
        if (zoomed) {
            zoomChanged();
        }
    }

    private void zoomChanged() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                new Intent(getScale() > 1f ? "image_double_tab_enable" : "image_double_tab_disable"));
    }
}
