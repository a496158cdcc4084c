package com.drarivio.ios.main.util;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.drarivio.ios.main.ui.module.RoundView;

/**
 * The circle of the round tilt-shift: its centre and radius on the preview, the corner handles
 * that resize it, and the view that shows it.
 */
public final class RingFocusHelper {
    /** A touch within this distance of a corner of the circle's square takes that handle. */
    private static final float HANDLE_SLOP = 60.0F;

    public final Context context;
    public RoundView view;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation highlightAnimation;
    public final PointF center = new PointF();
    public final PointF lastPoint = new PointF();
    public final PointF currentPoint = new PointF();
    public float radius;
    public boolean moved;
    public boolean resizing;
    public long downTime;
    /** 0 none, 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
    public int handle;
    public float lastX;
    public float lastY;
    /** The last playAnimation mode; 2 (a drag) keeps the circle shown. */
    private int mode;
    private final Handler handler = new Handler();
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (view != null && hideAnimation != null) {
                view.startAnimation(hideAnimation);
            }
        }
    };

    public RingFocusHelper(Context context) {
        this.context = context;
        this.radius = ScreenUtil.getWidth() * 0.4F;
        this.center.set(ScreenUtil.getWidth() / 2, ScreenUtil.getHeight() / 2);
    }

    /** The hide animation leaves the view gone; the others hide it 2 s after they end, unless a drag goes on. */
    public final void prepareAnimation(final Animation animation) {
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
        handler.removeCallbacks(hideTask);
        updateView();
        target.setVisibility(View.VISIBLE);
        target.clearAnimation();
        target.startAnimation(animation);
    }

    public final int hitTest(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float left = center.x - radius;
        float right = center.x + radius;
        float top = center.y - radius;
        float bottom = center.y + radius;
        if (near(x, y, left, top)) {
            return 1;
        }
        if (near(x, y, right, top)) {
            return 2;
        }
        if (near(x, y, left, bottom)) {
            return 3;
        }
        if (near(x, y, right, bottom)) {
            return 4;
        }
        return 0;
    }

    private static boolean near(float x, float y, float cornerX, float cornerY) {
        return Math.abs(x - cornerX) < HANDLE_SLOP && Math.abs(y - cornerY) < HANDLE_SLOP;
    }

    public final void updateView() {
        if (view != null) {
            view.setCircle(center.x, center.y, radius);
            view.invalidate();
        }
    }

    /** The view takes the preview frame's size; the circle goes back to its centre. */
    public final void updateViewSize(int width, int height) {
        if (view != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
        center.set(width / 2, height / 2);
        radius = width * 0.4F;
        updateView();
    }
}
