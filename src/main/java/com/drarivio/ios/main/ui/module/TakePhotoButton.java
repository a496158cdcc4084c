/*
 * Turns raw touch events into the shutter's gestures with a small state machine. ACTION_DOWN arms
 * a 500 ms timer, and movement beyond the touch slop marks the gesture as moved. Release then
 * decides whether it was a tap, a swipe or the end of a hold. The hold timer runs on a main-thread
 * handler and sets holding, after which vertical movement is reported as zoom. Every listener is
 * optional and is checked for null at each call.
 */
package com.drarivio.ios.main.ui.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The shutter. A tap takes a photo; holding it starts a recording that ends on release; dragging
 * up while holding zooms (0 to 1 over the screen's height); a quick swipe up or down is a scroll.
 */
public class TakePhotoButton extends ImageView {
    /**
     * Milliseconds the finger must stay down, without moving past the slop, before the hold
     * starts.
     */
    private static final long HOLD_DELAY = 500L;
    private TapListener tapListener;
    private HoldListener holdListener;
    private IconListener iconListener;
    private ZoomListener zoomListener;
    private ScrollListener scrollListener;
    private boolean holding;
    /**
     * Set once the finger has travelled more than touchSlop vertically from downY. On release it
     * decides between tap and swipe, and whether a zoom ends.
     */
    private boolean moved;
    /**
     * Only stored and reported; this class never reads it itself.
     */
    private boolean enlarged = true;
    private float downY;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable holdStart = new Runnable() {
        @Override
        public void run() {
            holding = true;
            if (holdListener != null) {
                holdListener.onHoldStart();
            }
            if (scrollListener != null) {
                scrollListener.longPress();
            }
        }
    };

    public interface TapListener {
        void onTap();
    }

    public interface HoldListener {
        void onHoldStart();

        void onHoldEnd();
    }

    public interface IconListener {
        void onIconPressed();

        void onIconReleased();
    }

    public interface ZoomListener {
        void onZoom(float zoom);

        void onZoomEnd();
    }

    public interface ScrollListener {
        void up();

        void down();

        void longPress();
    }

    public TakePhotoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTapListener(TapListener listener) {
        tapListener = listener;
    }

    public void setHoldListener(HoldListener listener) {
        holdListener = listener;
    }

    public void setIconListener(IconListener listener) {
        iconListener = listener;
    }

    public void setZoomListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    /** Whether the button may grow while it is held; a moved-up shutter stays at its size. */
    public void setEnlarged(boolean enlarged) {
        this.enlarged = enlarged;
    }

    /** True from the hold's start until the finger is lifted. */
    public boolean isHolding() {
        return holding;
    }

    public boolean isEnlarged() {
        return enlarged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button returns false, so no listener fires and the event is left to the
        // parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holding = false;
                moved = false;
                downY = event.getRawY();
                if (iconListener != null) {
                    iconListener.onIconPressed();
                }
                // Arms the hold: if no move past the slop and no release comes within 500 ms,
                // holdStart runs.
                handler.postDelayed(holdStart, HOLD_DELAY);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved up. It uses screen coordinates, so the button's
                // own position does not skew it.
                float dy = downY - event.getRawY();
                if (Math.abs(dy) > touchSlop) {
                    moved = true;
                    if (holding && zoomListener != null) {
                        View root = getRootView();
                        float height = root != null && root.getHeight() > 0 ? root.getHeight() : 1f;
                        // Zoom is the upward distance as a fraction of the root view's height,
                        // clamped to 0..1. 480 pixels up on a 1920-pixel root gives 0.25, and any
                        // point below the start gives 0.
                        zoomListener.onZoom(Math.max(0f, Math.min(1f, dy / height)));
                    } else if (!holding) {
                        // A move before the hold starts cancels it, so this gesture can only end
                        // as a swipe.
                        handler.removeCallbacks(holdStart);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling first stops a pending hold from firing after the finger is up.
                handler.removeCallbacks(holdStart);
                if (iconListener != null) {
                    iconListener.onIconReleased();
                }
                if (holding) {
                    holding = false;
                    // A zoom ends only when the hold moved (onZoom ran); a burst's hold has none.
                    if (moved && zoomListener != null) {
                        zoomListener.onZoomEnd();
                    }
                    if (holdListener != null) {
                        holdListener.onHoldEnd();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float dy2 = downY - event.getRawY();
                    if (moved && scrollListener != null) {
                        // A moved gesture that ends exactly at its starting height counts as down.
                        if (dy2 > 0) {
                            scrollListener.up();
                        } else {
                            scrollListener.down();
                        }
                    } else if (!moved) {
                        // performClick lets accessibility services and any OnClickListener see the
                        // tap too.
                        performClick();
                        if (tapListener != null) {
                            tapListener.onTap();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
