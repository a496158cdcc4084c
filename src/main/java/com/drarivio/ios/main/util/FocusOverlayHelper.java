/*
 * Subclasses supply updateView, the view and the animations. playAnimation records the mode,
 * cancels any pending hide, refreshes the view and starts the animation on the target. The
 * listener from prepareAnimation cancels the hide whenever an animation starts, sets the view GONE
 * when hideAnimation ends, and otherwise posts hideTask 2 s later unless the mode is 2. All of
 * this timing runs on one Handler bound to the creating thread's looper, so these calls belong on
 * that thread.
 */
package com.drarivio.ios.main.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * What the tilt-shift overlays share: the view that shows the shape, its centre and the touch
 * points of a drag, and the show / highlight / hide animations, which hide the view 2 s after they
 * end unless a drag goes on.
 */
public abstract class FocusOverlayHelper<V extends View> {
    public final Context context;
    public V view;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation highlightAnimation;
    /**
     * Starts at half of ScreenUtil's width and height, the middle of the screen.
     */
    public final PointF center = new PointF();
    public final PointF lastPoint = new PointF();
    public final PointF currentPoint = new PointF();
    public boolean moved;
    public boolean resizing;
    public long downTime;
    /** The handle a drag holds (0 none). */
    public int handle;
    public float lastX;
    public float lastY;
    /** The last playAnimation mode; 2 (a drag) keeps the shape shown. */
    private int mode;
    private final Handler handler = new Handler();
    /**
     * Runs hideAnimation on the view, and does nothing while either one is still unset.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && hideAnimation != null) {
                view.startAnimation(hideAnimation);
            }
        }
    };

    protected FocusOverlayHelper(Context context) {
        this.context = context;
        this.center.set(ScreenUtil.getWidth() / 2, ScreenUtil.getHeight() / 2);
    }

    /** The hide animation leaves the view gone; the others hide it 2 s after they end, unless a drag goes on. */
    public final void prepareAnimation(final Animation animation) {
        // Each animation has to pass through here before it is played; otherwise its end neither
        // hides the view nor schedules a hide. hideAnimation is compared by reference when the
        // animation ends, so it only needs to be assigned by then.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation started) {
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onAnimationEnd(Animation ended) {
                if (animation == hideAnimation) {
                    view.setVisibility(View.GONE);
                } else if (mode != 2) {
                    handler.postDelayed(hideTask, 2000L);
                }
            }

            @Override
            public void onAnimationRepeat(Animation repeated) {
            }
        });
    }

    public final void playAnimation(View target, Animation animation, int mode) {
        this.mode = mode;
        // Cancelling here stops a hide left over from an earlier animation from firing while the
        // new one plays.
        handler.removeCallbacks(hideTask);
        updateView();
        target.setVisibility(View.VISIBLE);
        target.clearAnimation();
        target.startAnimation(animation);
    }

    /**
     * Called by playAnimation before the target is shown, so subclasses place and size the shape
     * here from center and the touch fields.
     */
    public abstract void updateView();
}
